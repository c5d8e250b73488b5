/*
 * Serves the tree tag's callbacks through DataAccess: expanding a node loads it with its direct
 * children, while adding or removing first loads the part tree rooted at the given node to find it
 * there, and saving writes the node directly.
 */
package com.neusoft.unieap.example.commontree;

import com.neusoft.unieap.taglib.commontree.tree.itf.IConstructPartTree;
import com.neusoft.unieap.taglib.commontree.tree.itf.ITree;
import com.neusoft.unieap.taglib.commontree.tree.itf.ITreeNode;
import com.neusoft.unieap.util.RequestUtil;

/**
 *
 * <p>公用树.</p>
 * <p>IConstructPartTree的实现类，结点展开时根据结点ID生成子树，并负责结点的增删改。</p>
 */
public class ConstructPartTreeCallBackImpl implements IConstructPartTree {
    public ITree constructPartTree(String treeFlag, String partyID, RequestUtil requestUtil) {
    	try {
    		return DataAccess.getPartyTree(partyID);
    	} catch (Exception e) {
    		e.printStackTrace();
    		// Any load failure, including DataAccess validation errors, is printed and rethrown as
    		// IllegalArgumentException naming the node ID.
    		throw new IllegalArgumentException(partyID + "所对应结点展开时出现错误！");
    	}
    }
    
    public void addTreeNode(String treeFlag, ITreeNode node, String parentNodeID_IF_Root) throws Exception{
    	ITree tree = constructPartTree(treeFlag, parentNodeID_IF_Root, null);
    	// The part tree is rooted at the parent, so findNode returns it and its ID becomes the new
    	// row's PARENTID.
    	DataAccess.addNode(tree, node, tree.findNode(parentNodeID_IF_Root));
    }

    public void removeTreeNodeAndRelateNode(String treeFlag, String mainNodeID) throws Exception{
    	ITree tree = constructPartTree(treeFlag, mainNodeID, null);
    	DataAccess.deleteNode(tree, tree.findNode(mainNodeID));
    }

    public void saveNode(String treeFlag, ITreeNode node, String parentNodeID_IF_Root) throws Exception {
    	DataAccess.saveNode(node, parentNodeID_IF_Root);
    }

}
