/*
 * Struts dispatch handlers that serve asynchronous requests from a tree component. Each handler
 * reads the session tree stored under the treeFlag parameter; when that is absent it falls back to
 * the TreeComp stored under treeFlag+":comp". The comp's callbacks do the persistence and search,
 * and the session tree is then patched so it matches. Replies are plain text written straight to
 * the response, such as "OK", "OK%id%type%", "false%", "EAP_NONE" or "EAP_ERR". Every handler
 * returns null, so Struts does not forward.
 */
package com.neusoft.unieap.action;

import com.neusoft.unieap.comp.responseproxy.JsContent;
import com.neusoft.unieap.taglib.commontree.tree.impl.TreeNode;
import com.neusoft.unieap.taglib.commontree.tree.impl.TreeUpdater;
import com.neusoft.unieap.taglib.commontree.tree.itf.ITree;
import com.neusoft.unieap.taglib.commontree.tree.itf.ITreeNode;
import com.neusoft.unieap.taglib.commontree.treeTag.TreeComp;
import com.neusoft.unieap.taglib.commontree.treeTag.TreeRender;
import com.neusoft.unieap.util.RequestUtil;
import com.neusoft.unieap.util.ResponseUtil;

import java.io.IOException;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class TreeAction extends EAPDispatchAction{
	/**
	 * Renders the children of the node named by "expand" and writes the HTML to the response. When
	 * the tree is not cached but the comp has a construct callback, the part tree is rebuilt first
	 * and wrapped in placeholder ancestors described by "nodeDeepandSate".
	 */
	public ActionForward partyFreshTree(
			ActionMapping mapping,
			ActionForm form, 
			HttpServletRequest request,
			HttpServletResponse response){
		RequestUtil requestUtil = new RequestUtil(request);
		ResponseUtil responseUtil = new ResponseUtil(response);
		String expandID = requestUtil.getParameter("expand");
		JsContent jsContent = new JsContent();
		String treeFlag = requestUtil.getParameter("treeFlag");
		
		//获得树实例对象
		ITree tree = (ITree)request.getSession().getAttribute(treeFlag);
		TreeComp comp = null;
		// Without a cached tree only the component is available, stored under treeFlag+":comp".
		if(tree!=null){
			comp = tree.getComp();
		}else{
			comp = (TreeComp)request.getSession().getAttribute(treeFlag+":comp");
		}
		// Rebuilds only when no tree is cached and the comp has a construct callback; otherwise
		// the cached tree is used as it is.
		if(comp!=null&&comp.getCallBackMethodForConstruct() != null&&tree==null){
			 tree = comp.getCallBackMethodForConstruct().constructPartTree(
					treeFlag,
					expandID,
					requestUtil);
			 // The first ";"-separated item is treeFlag followed by the parent id, and each
			 // further item is a "true"/"false" flag per level. With flag "t1", "t1P9;true;false"
			 // gives parentid "P9" and state [true, false].
			 String deepAndState = requestUtil.getParameter("nodeDeepandSate");
			 String[] array = deepAndState.split(";");
			 String parentid = array[0].substring(treeFlag.length());
			 String[] state = new String[array.length-1];
			 for(int i=1;i<array.length;i++){
				 state[i-1] = array[i];
			 }
			 TreeNode virtualroot = new TreeNode("virtualroot","virtualroot");
			 // With zero entries, or two or more, the placeholder root itself is expanded; the
			 // single-entry case below reuses virtualroot as the parent instead.
			 if(state.length!=1)tree.expand("virtualroot");
			 TreeNode tempNode = null;
			 // One entry: virtualroot takes the parent id and holds the part tree's root, plus a
			 // "virtualchild" sibling when the flag is not "true".
			 if(state.length==1){
				 virtualroot.setId(parentid);
				 tree.expand(parentid);
				 if(state[0].equalsIgnoreCase("true")){
					 ITreeNode root = tree.getRoot();
					 virtualroot.addChild(root);
				 }else{
					  tempNode = new TreeNode("virtualchild","virtualchild");
					  ITreeNode root = tree.getRoot();
					  virtualroot.addChild(root);
					  virtualroot.addChild(tempNode);
				 }
			 }
			 // Runs only for two or more entries, from the last entry down to the first. Each step
			 // goes one level deeper under virtualroot, and each node it reaches is expanded. For
			 // state [true, false], step 2 adds "2" and "2virtualchildren" under virtualroot. Step
			 // 1 then renames "2" to the parent id and hangs the real root under it.
			 for(int i=state.length;i>=1&&state.length!=1;i--){
				 if(i==state.length){
					 if(state[i-1].equalsIgnoreCase("true")){
						 tempNode = new TreeNode(String.valueOf(i),String.valueOf(i));
						 virtualroot.addChild(tempNode);
					 }else{
						 tempNode = new TreeNode(String.valueOf(i),String.valueOf(i));
						 virtualroot.addChild(tempNode);
						 virtualroot.addChild(new TreeNode(String.valueOf(String.valueOf(i))+"virtualchildren",String.valueOf(String.valueOf(i))+"virtualchildren"));
					 }
				 }else if(i!=1){
					 if(state[i-1].equalsIgnoreCase("true")){
						 tempNode.addChild(new TreeNode(String.valueOf(String.valueOf(i))+"virtualchildren",String.valueOf(String.valueOf(i))+"virtualchildren"));
						 // Descends to the first child, so the next level is built under it.
						 tempNode = (TreeNode)tempNode.getChildren().get(0);
					 }else{
						 tempNode.addChild(new TreeNode(String.valueOf(String.valueOf(i))+"virtualchildren",String.valueOf(String.valueOf(i))+"virtualchildren"));
						 tempNode.addChild(new TreeNode(String.valueOf(i),String.valueOf(i)));
						 tempNode = (TreeNode)tempNode.getChildren().get(0);
					 }
				 }else{
					 // Deepest level: the placeholder takes the parent id from the request and
					 // holds the part tree's root; a "1final" sibling is added when the flag is
					 // not "true".
					 tempNode.setId(parentid);
					 if(state[i-1].equalsIgnoreCase("true")){
						 ITreeNode root = tree.getRoot();
						 tempNode.addChild(root);
					 }else{
						 ITreeNode root = tree.getRoot();
						 tempNode.addChild(root);
						 tempNode.addChild(new TreeNode(String.valueOf(String.valueOf(i))+"final",String.valueOf(String.valueOf(i))+"final"));
					 }
				 }
				 tree.expand(tempNode.getId());
			 }
			 // With no state entries the constructed root is kept; otherwise the placeholder chain
			 // becomes the root.
			 if(state.length>0)tree.setRoot(virtualroot);
		}
		// Reached when no tree is cached and the comp could not rebuild one.
		if(tree==null){
			throw new IllegalArgumentException("在局部呈现时出现错误，可能的原因是用户使用局部加载" +
											"并不缓存数据时没有配置IReConstructTree回调方法实现类。");
		}
		// Applies the request to the tree in partial-refresh mode before rendering.
		TreeUpdater updater = new TreeUpdater(request,tree,"");
		updater.setPartyFresh(true);
		updater.update();
		
		TreeRender render = new TreeRender();
		render.setFirst(false);
		// Renders only the subtree below expandID, not the whole tree; the HTML is the response
		// body.
		String result = render.renderForNext(tree,comp,request,expandID);
		try {
			response.getWriter().write(result);
		} catch (IOException e) {
			e.printStackTrace();
		}
		jsContent.addModifiedValue(treeFlag+expandID,"outerHTML",result);
		return null;
	}
	
	/**
	 * Drops cached trees and their components from the session. treeFlag may list several flags
	 * separated by "!", so "a!b" removes "a", "a:comp", "b" and "b:comp". This happens only when
	 * "remove" is "true", and "OK%" is written either way.
	 */
	public ActionForward removeTreeFromSession(
			ActionMapping mapping,
			ActionForm form, 
			HttpServletRequest request,
			HttpServletResponse response){
		RequestUtil requestUtil = new RequestUtil(request);
		ResponseUtil responseUtil = new ResponseUtil(response);
		String flag = requestUtil.getParameter("remove");
		JsContent jsContent = new JsContent();
		String treeFlag = requestUtil.getParameter("treeFlag");
		String[] treeArray = treeFlag.split("!");
		if(flag.equals("true")){
			for(int i=0;i<treeArray.length;i++){
				if(treeArray[i]!=null&&treeArray[i]!=""&&request.getSession().getAttribute(treeArray[i])!=null){
					request.getSession().removeAttribute(treeArray[i]);
				}
				if(treeArray[i]!=null&&treeArray[i]!=""&&request.getSession().getAttribute(treeArray[i]+":"+"comp")!=null){
					request.getSession().removeAttribute(treeArray[i]+":"+"comp");
				}
			}
		}
		try {
			response.getWriter().write("OK%");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Adds a node through doAdd and inserts it first among the parent's cached children via
	 * addChildTOFirst.
	 */
	public ActionForward partyFreshTreeForAddHaveChildren(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
		doAdd(request,response,false);
		return null;
	}
	
	/**
	 * Adds a node through doAdd and inserts it into the parent's cached children via addChild.
	 */
	public ActionForward partyFreshTreeForAddNoChildren(
			ActionMapping mapping,
			ActionForm form, 
			HttpServletRequest request,
			HttpServletResponse response){
		doAdd(request,response,true);
		return null;
	}
	
	/**
	 * Deletes a node through the construct callback, then from the cached tree. The "delete"
	 * parameter is treeFlag followed by the node id, and that prefix is cut off.
	 */
	public ActionForward partyFreshTreeDelete(
			ActionMapping mapping,
			ActionForm form, 
			HttpServletRequest request,
			HttpServletResponse response){
		RequestUtil requestUtil = new RequestUtil(request);
		ResponseUtil responseUtil = new ResponseUtil(response);
        String treeFlag = requestUtil.getParameter("treeFlag");
		//获得树实例对象
		ITree tree = (ITree)request.getSession().getAttribute(treeFlag);
		String id = requestUtil.getParameter("delete").substring(treeFlag.length());
		TreeComp comp = null;
		if(tree!=null){
			comp = tree.getComp();
		}else{
			comp = (TreeComp)request.getSession().getAttribute(treeFlag+":comp");
		}
		//删除数据。
		try{
			// The stored data is deleted first; if the callback throws, an error message is
			// written and the cached tree is left untouched.
			if(comp.getCallBackMethodForConstruct() != null){
				comp.getCallBackMethodForConstruct().removeTreeNodeAndRelateNode(treeFlag,id);
			}
		}catch(Exception e){
			try {
				response.getWriter().write("在数据库删除数据时出现异常！");
				e.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			return null;
		}
		
		//删除session正在使用的数据。
		try{
			// The cached tree is patched only when one is in the session; only-component trees
			// have nothing to patch.
			if(request.getSession().getAttribute(treeFlag)!=null){
				ITreeNode node = tree.findNode(id);
				node.getParent().removeChild(node);
			}
			response.getWriter().write("OK");
		}catch(IOException e){
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Saves an edited node through the construct callback, then copies its values onto the cached
	 * node. The cached node is found by "oldid", so a node whose id was changed is still found.
	 */
	public ActionForward saveTreeNode(
			ActionMapping mapping,
			ActionForm form, 
			HttpServletRequest request,
			HttpServletResponse response){
		RequestUtil requestUtil = new RequestUtil(request);
		ResponseUtil responseUtil = new ResponseUtil(response);
        String treeFlag = requestUtil.getParameter("treeFlag");
		//获得树实例对象
		ITree tree = (ITree)request.getSession().getAttribute(treeFlag);
		String id = requestUtil.getParameter("saveNode");
		String value = requestUtil.getParameter("value");
		String name = requestUtil.getParameter("name");
		String type = requestUtil.getParameter("type");
		String toolTip = requestUtil.getParameter("tooltip");
		String parentid = requestUtil.getParameter("parentid");
		// Stays -1 when "level" is missing or not a number, because the parse failure is caught.
		int level = -1;
		try{
			level = Integer.parseInt(requestUtil.getParameter("level"));
		}catch(Exception e){
			e.printStackTrace();
		}
		// "obj" is read only when "object" is absent.
		String object = requestUtil.getParameter("object");
		if(object==null){
			object = requestUtil.getParameter("obj");
		}
		String oldid = requestUtil.getParameter("oldid");
		ITreeNode node = new TreeNode(id,name,value,type,toolTip);
		node.setOldId(oldid);
		node.setLevel(level);
		TreeComp comp = null;
		if(tree!=null){
			comp = tree.getComp();
		}else{
			comp = (TreeComp)request.getSession().getAttribute(treeFlag+":comp");
		}
		Object nodeObject = object;
		// An additional callback may replace the whole node and convert the object string;
		// nodeObject keeps the converted value so the cached node gets the same object that was
		// saved.
		if(comp.getAdditionalCallBackMethodForConstruct()!=null){
			ITreeNode temp = comp.getAdditionalCallBackMethodForConstruct().getCustomTreeNodeForModify(request);
			if(temp!=null){
				node = temp;
			}
			Object tempObject = comp.getAdditionalCallBackMethodForConstruct().getNodeObject(object,request);
			node.setObject(tempObject);
			nodeObject = tempObject;
		}else{
			node.setObject(object);
		}
		//保存数据。
		try{
			// On a save failure the reply names the node id and the cached tree is not changed.
			if(comp.getCallBackMethodForConstruct() != null){
				comp.getCallBackMethodForConstruct().saveNode(treeFlag,node,parentid);
			}
		}catch(Exception e){
			try {
				response.getWriter().write("在数据库保存结点"+node.getId()+"时出现异常！");
				e.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			return null;
		}
		
		//更新session数据。
		if(tree!=null){
			// Looked up by the old id, since the cached node still carries it; its id, name,
			// value, type, tooltip and object are then overwritten.
			ITreeNode refreshnode = tree.findNode(oldid);
			if(refreshnode!=null){
				refreshnode.setId(id);
				refreshnode.setName(name);
				refreshnode.setObject(nodeObject);
				refreshnode.setOldId(oldid);
				refreshnode.setToolTip(toolTip);
				refreshnode.setType(type);
				refreshnode.setValue(value);
			}
		}
		try {
			response.getWriter().write("OK");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
		
	/**
	 * Persists a new node whose id, name and value are all newid. It returns newid, unchanged when
	 * there is no construct callback, or the sentinel "COMMONTREE_ERR" when the callback throws.
	 */
	private String addNode(String treeFlag,TreeComp comp,String parentNodeId,int level,String type,String newid){
		if(comp.getCallBackMethodForConstruct() != null){
			TreeNode tempNode = new TreeNode(newid, newid, newid);
			tempNode.setType(type);
			tempNode.setLevel(level);
			//插入数据。
			try{
				comp.getCallBackMethodForConstruct().addTreeNode(treeFlag, tempNode, parentNodeId);
			}catch(Exception e){
				e.printStackTrace();
				return "COMMONTREE_ERR";
			}
		}
		return newid;
	}
	
	/**
	 * Shared by both add handlers: picks a new id and type, persists the node, patches the cached
	 * tree and replies "OK%<newid>%<type>%". isNoChildren chooses addChild over addChildTOFirst.
	 */
	private void doAdd(HttpServletRequest request,HttpServletResponse response, boolean isNoChildren){
		RequestUtil requestUtil = new RequestUtil(request);
		ResponseUtil responseUtil = new ResponseUtil(response);
        String treeFlag = requestUtil.getParameter("treeFlag");
        int level = -1;
        try{
        	level = Integer.parseInt(requestUtil.getParameter("level"));
        }catch(Exception e){
        	e.printStackTrace();
        }
		//父结点ID
        String id = requestUtil.getParameter("add").substring(treeFlag.length());
		//获得树实例对象
		ITree tree = (ITree)request.getSession().getAttribute(treeFlag);
		TreeComp comp = null;
		if(tree!=null){
			comp = tree.getComp();
		}else{
			comp = (TreeComp)request.getSession().getAttribute(treeFlag+":comp");
		}
		String parentType = requestUtil.getParameter("parentnodetype");
		String newid = null;
		if(comp.getAdditionalCallBackMethodForConstruct()!=null){
			newid = comp.getAdditionalCallBackMethodForConstruct().getCustomSequenceId();
		}
		// Without a custom sequence id, the current time in milliseconds becomes the id string.
		if(newid==null){
			Date date=new Date();
			long tempid=date.getTime();
			newid=String.valueOf(tempid);
		}
		String type = null;
		if(comp.getAdditionalCallBackMethodForConstruct()!=null){
			// Without an additional callback the type stays null and appears as "null" in the
			// reply.
			type = comp.getAdditionalCallBackMethodForConstruct().getTypeInfo(id,parentType,newid,comp);
		}
		newid = addNode(treeFlag,comp,id,level,type,newid);
		//增加失败
		if(newid.equals("COMMONTREE_ERR")){
			try {
				response.getWriter().write("false%");
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			return ;
		}
		// In "ALLLOAD" mode, or without a cached tree, only the persisted data changes.
		if(!requestUtil.getParameter("mode").equalsIgnoreCase("ALLLOAD")&&request.getSession().getAttribute(treeFlag)!=null){
			//刷新session中的数据。	
			ITreeNode newNode = new TreeNode(newid, newid, newid);
			newNode.setLevel(level);
			newNode.setType(type);
			ITreeNode node = tree.findNode(id);	
			if(isNoChildren)
			node.addChild(newNode);
			else
			node.addChildTOFirst(newNode);
		}
				
		try {
			// The client reads the new id and type from the "%"-separated reply, for example
			// "OK%123%folder%".
			response.getWriter().write("OK%"+newid+"%"+type+"%");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	//反向查询
	public ActionForward searchTree(
			ActionMapping mapping,
			ActionForm form, 
			HttpServletRequest request,
			HttpServletResponse response) throws IOException{
		RequestUtil requestUtil = new RequestUtil(request);
		ResponseUtil responseUtil = new ResponseUtil(response);
        String treeFlag = requestUtil.getParameter("treeFlag");
        String topId = requestUtil.getParameter("topId");
        String value = requestUtil.getParameter("value");
        // Only "true", in any case, enables multiple results; any other value gives a single path.
        String tempmu = requestUtil.getParameter("multiply");
        boolean multiply = false;
        if(tempmu.equalsIgnoreCase("true")){
        	multiply = true;
        }
        String searchAttribute = requestUtil.getParameter("searchAttribute");
		//获得树实例对象
		ITree tree = (ITree)request.getSession().getAttribute(treeFlag);
		TreeComp comp = null;
		if(tree!=null){
			comp = tree.getComp();
		}else{
			comp = (TreeComp)request.getSession().getAttribute(treeFlag+":comp");
		}
		try {
			// With multiply the callback returns a list of lists, each joined by
			// getSearchListChain and followed by "&&". So [["a","b"],["c"]] gives "a%b%&&c%&&". A
			// null result gives "EAP_NONE", and any exception, including a missing additional
			// callback, gives "EAP_ERR".
			List searchList = comp.getAdditionalCallBackMethodForConstruct().getSearchRelation(topId,comp,value,searchAttribute,multiply);
			if(multiply){
				if(searchList==null){
					response.getWriter().write("EAP_NONE");
					return null;
				}
				Iterator it = searchList.iterator();
				String temp = "";
				while(it.hasNext()){
					temp += (getSearchListChain((List)it.next())+"&&");
				}
				response.getWriter().write(temp);
			}else{
				if(searchList==null){
					response.getWriter().write("EAP_NONE");
					return null;
				}
				response.getWriter().write(getSearchListChain(searchList));
			}
		} catch (Exception e) {
			e.printStackTrace();
			response.getWriter().write("EAP_ERR");
		}
		return null;
	}
	
	/**
	 * Casts each element to String and appends it with a trailing "%", so ["a","b"] gives "a%b%"
	 * and an empty list gives "".
	 */
	private String getSearchListChain(List searchList){
		Iterator it = searchList.iterator();
		String temp=null;
		StringBuffer buffer = new StringBuffer();
		while(it.hasNext()){
			temp = (String)it.next();
			buffer.append(temp+"%");
		}
		return buffer.toString();
	}
	
	/**
	 * Passes the selection state of a partly loaded tree to the additional callback's
	 * partLoadSubmit and replies "OK".
	 */
	public ActionForward systemPartSubmit(
			ActionMapping mapping,
			ActionForm form, 
			HttpServletRequest request,
			HttpServletResponse response) throws IOException{
		RequestUtil requestUtil = new RequestUtil(request);
		ResponseUtil responseUtil = new ResponseUtil(response);
        String treeFlag = requestUtil.getParameter("treeFlag");
        String expandSelect = requestUtil.getParameter("expandSelect");
        String unExpandSelectUnChanged = requestUtil.getParameter("unExpandSelectUnChanged");
        String unExpandSelectChanged = requestUtil.getParameter("unExpandSelectChanged");
        // Each list is comma-separated; a missing or blank parameter becomes null rather than an
        // empty array, so the callback must accept null.
        String[] expands = null;
        if(expandSelect!=null&&!expandSelect.trim().equals("")){
        	expands = expandSelect.split(",");
        }
        String[] unexpandsUnChanged = null;
        if(unExpandSelectUnChanged!=null&&!unExpandSelectUnChanged.trim().equals("")){
        	unexpandsUnChanged = unExpandSelectUnChanged.split(",");
        }
        String[] unexpandsChanged = null;
        if(unExpandSelectChanged!=null&&!unExpandSelectChanged.trim().equals("")){
        	unexpandsChanged = unExpandSelectChanged.split(",");
        }
		//获得树实例对象
		ITree tree = (ITree)request.getSession().getAttribute(treeFlag);
		TreeComp comp = null;
		if(tree!=null){
			comp = tree.getComp();
		}else{
			comp = (TreeComp)request.getSession().getAttribute(treeFlag+":comp");
		}
		comp.getAdditionalCallBackMethodForConstruct().partLoadSubmit(treeFlag,expands,unexpandsUnChanged,unexpandsChanged,request);
		try {
			response.getWriter().write("OK");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
}
