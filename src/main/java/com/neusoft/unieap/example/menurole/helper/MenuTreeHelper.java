/*
 * Builds a tree of the application's menus for the common tree tag: a fixed root node, then one
 * node per top-level menu from the repository, each filled depth-first with its child menus. Node
 * IDs are menu names and node labels are menu titles.
 */
package com.neusoft.unieap.example.menurole.helper;

import com.neusoft.unieap.comp.menu.MenuComponent;
import com.neusoft.unieap.comp.menu.MenuRepository;
import com.neusoft.unieap.taglib.commontree.tree.impl.Tree;
import com.neusoft.unieap.taglib.commontree.tree.impl.TreeNode;
import com.neusoft.unieap.taglib.commontree.tree.itf.ITree;
import com.neusoft.unieap.taglib.commontree.tree.itf.ITreeNode;

/**
 * <p>创建目录树的类</p>
 */
public class MenuTreeHelper {

	public MenuTreeHelper(){
		
	}

	public ITree createMenuTree(MenuRepository repository) {
		// an application without a menu repository gives the root alone
		MenuComponent[] menus = repository == null ? new MenuComponent[0] : repository.getMenus();

		ITree menuTree = new Tree();

		ITreeNode root = new TreeNode();

		root.setId("root_menu_node");
		root.setName("根节点");

		menuTree.setRoot(root);

		// Children keep the order in which the repository returns them.
		for (int i = 0; i < menus.length; i++) {
            ITreeNode menuNode = createMenuNode(menus[i]);

            root.addChild(menuNode);

            addChildMenuNode(menuNode, menus[i]);
        }

		return menuTree;
	}

	/**
	 * Depth-first recursion whose depth equals the menu nesting depth; a menu with no children
	 * ends that branch.
	 */
	private void addChildMenuNode(ITreeNode node, MenuComponent menu) {

		MenuComponent[] childMenus = menu.getMenuComponents();

        if (childMenus.length == 0) {
            return;
        }

		for (int i = 0; i < childMenus.length; i++) {
            ITreeNode childMenuNode = createMenuNode(childMenus[i]);

            node.addChild(childMenuNode);

            addChildMenuNode(childMenuNode, childMenus[i]);
        }
	}
	
	private ITreeNode createMenuNode(MenuComponent menu){
		ITreeNode menuNode = new TreeNode();

        menuNode.setName(menu.getTitle());
        // IDs come from menu names, so two menus with the same name give nodes with the same ID.
        menuNode.setId(menu.getName());
        
        return menuNode;
	}
}
