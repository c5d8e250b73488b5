/*
 * Builds a role tree for graded administration from a set of starting roles. Any passed role that
 * is a descendant of another passed role is removed, so only the top-most roles remain as roots.
 * Each surviving root is re-read from the org service and copied into a DBRole holding just its ID
 * and name. Those roots and the full role list go to RoleTreeHelper under the node prefix "node".
 * The caller's vector is changed in place: each pruned entry is set to null.
 */
package com.neusoft.unieap.example.roletree;

import com.neusoft.unieap.service.org.Org;
import com.neusoft.unieap.service.org.OrgException;
import com.neusoft.unieap.service.org.OrgFactory;
import com.neusoft.unieap.service.org.Role;
import com.neusoft.unieap.service.org.db.DBRole;

import java.util.Vector;

import org.springframework.dao.DataAccessResourceFailureException;

/**
 * 该功能主要应用于 分级管理实现 角色树形分级
 * RoleGradingTreeIml 实现类
 */
class RoleGradingTreeIml implements RoleGradingTree {
	private Vector rolestree;
	private Vector rootRoles;
	private RoleTreeHelper roleTreeHelper;
	/**
	 * 构造函数
	 */
	public RoleGradingTreeIml() {
		rolestree=new Vector();
		rootRoles=new Vector();
		this.roleTreeHelper=new RoleTreeHelper();
	}
	/**
	 * 去除传入角色中属于其他传入角色子角色的节点，以剩余角色为根生成角色树
	 */
	public Vector getRoleTree(Vector RootRole){
		/*
		 * 取得当前角色的子角色，使子角色不显示出来
		 */
	    Vector childroles=null;
	    //取得org类
	    Org org=null;
	    try {
				org = OrgFactory.getOrgFactory().getOrg();

        } catch (OrgException e) {
            // The checked OrgException is rethrown as Spring's unchecked
            // DataAccessResourceFailureException, so callers need no checked handling.
            throw new DataAccessResourceFailureException("org");
        }
		//将分级管理角色，整理出子角色。
		for(int i=0;i<RootRole.size();i++)
		{
			if(RootRole.get(i)==null) continue;
			if(((Role)RootRole.get(i)).getID()!=null)
			{
				childroles=org.getChildRolesOfRole(((Role)RootRole.get(i)).getID(),
					true,true);
				//去除是子角色的树节点
				for(int j=0;j<RootRole.size();j++)
				{
					for(int k=0;k<childroles.size();k++)
					{
						String thisid=((Role)childroles.get(k)).getID();
						if(RootRole.get(j)!=null&&i!=j)
						{
							if(((Role)RootRole.get(j)).getID().equals(thisid))
								{
									RootRole.set(j,null);
								}
						}
					}
				}
			}
		}

		for(int i=0;i<RootRole.size();i++)
		{
			if(RootRole.get(i)!=null)
			  {
			  	// Only the ID and name of the org's copy are carried into the new DBRole root.
			  	Role orgrole=org.getRoleByID(((Role)RootRole.get(i)).getID());
			    Role role4=new DBRole(orgrole.getID(),orgrole.getName());

			  	rootRoles.add(role4);
			  }
		}
		Role dbRole=null;
		String id = "";
        String name = "";
        String parentroleid = "";
        // The full role list lets the helper attach every descendant below the chosen roots.
        rolestree = org.getAllRoles();

        Vector vroleTree=roleTreeHelper.getRoleTree("node",rootRoles,rolestree);
		return vroleTree;
	}
}
