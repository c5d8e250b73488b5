/*
 * Builds a role hierarchy tree for the common tree tag. The constructor obtains the organization
 * service once and keeps it in org; createRoleTree takes roles without a parent as top nodes and
 * descends through getChildRolesOfRole recursively. If the service could not be obtained, the
 * error is logged and the tree holds only its root.
 */
package com.neusoft.unieap.example.menurole.helper;

import com.neusoft.unieap.service.org.Org;
import com.neusoft.unieap.service.org.OrgException;
import com.neusoft.unieap.service.org.OrgFactory;
import com.neusoft.unieap.service.org.Role;
import com.neusoft.unieap.taglib.commontree.tree.impl.Tree;
import com.neusoft.unieap.taglib.commontree.tree.impl.TreeNode;
import com.neusoft.unieap.taglib.commontree.tree.itf.ITree;
import com.neusoft.unieap.taglib.commontree.tree.itf.ITreeNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>根据角色放角色树</p>
 */
public class RoleTreeHelper {
	private Log log;

	/**
	 * Null when OrgFactory failed in the constructor; createRoleTree checks this before any use.
	 */
	private Org org;

	public RoleTreeHelper(){
		log = LogFactory.getLog(RoleTreeHelper.class);
		org = null;
		try {
			OrgFactory orgManager = OrgFactory.getOrgFactory();
			org = orgManager.getOrg();
		} catch (OrgException e) {
			log.error(e.getMessage());
		}
	}

	public ITree createRoleTree() {
		ITree roleTree = new Tree();

		ITreeNode root = new TreeNode();

		root.setId("root_role_node");
		root.setName("角色");

		roleTree.setRoot(root);

		if (org == null) {
			return roleTree;
		}

		List rootRoles = new ArrayList();

		Vector roles = org.getAllRoles();
		Iterator iter = roles.iterator();
		while (iter.hasNext()) {
			Role role = (Role) iter.next();
			// Only roles whose parent role ID is null become top nodes; every other role is
			// reached through its parent.
			if (role.getParentRoleID() == null) {
				rootRoles.add(role);
			}
		}

		Iterator iter1 = rootRoles.iterator();

		while (iter1.hasNext()) {
			Role rootRole = (Role) iter1.next();

			ITreeNode rootNode = createRoleNode(rootRole);

			root.addChild(rootNode);

			addChildRoleNode(rootNode, rootRole);
		}

		return roleTree;
	}

	private void addChildRoleNode(ITreeNode node, Role role) {
		String parentId = role.getID();
		// The child list is fetched separately for each role, so building the tree makes one
		// lookup per role; the two false flags are passed as given.
		Vector childRoles = org.getChildRolesOfRole(parentId, false,false);

		if (childRoles.size() == 0) {
			return;
		}
		Iterator iter = childRoles.iterator();
		while (iter.hasNext()) {
			Role childRole = (Role) iter.next();

			ITreeNode roleNode = createRoleNode(childRole);

			node.addChild(roleNode);

			addChildRoleNode(roleNode, childRole);
		}
	}

	private ITreeNode createRoleNode(Role role) {
		ITreeNode roleNode = new TreeNode();

		roleNode.setName(role.getName());
		// Node ID is the role ID and node label is the role name.
		roleNode.setId(role.getID());

		return roleNode;
	}
}
