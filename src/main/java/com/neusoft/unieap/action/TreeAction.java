/*
 * Handles the asynchronous requests of a tree component: drag, partial refresh, add, delete, save,
 * search, bulk submit and session cleanup. Each handler finds the tree by the treeFlag parameter,
 * first as an ITree in the session and otherwise as a TreeComp stored under treeFlag + ":comp".
 * Data changes are delegated to the component's callback objects, and when an ITree is held in the
 * session the handler mirrors the change there. Results go straight to the response writer as
 * short status strings or rendered HTML, and every handler returns null, so Struts performs no
 * forward.
 */
package com.neusoft.unieap.action;

import com.neusoft.unieap.comp.responseproxy.JsContent;
import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.taglib.commontree.tree.impl.TreeNode;
import com.neusoft.unieap.taglib.commontree.tree.impl.TreeUpdater;
import com.neusoft.unieap.taglib.commontree.tree.itf.ITree;
import com.neusoft.unieap.taglib.commontree.tree.itf.ITreeNode;
import com.neusoft.unieap.taglib.commontree.treeTag.TreeComp;
import com.neusoft.unieap.taglib.commontree.treeTag.TreeRender;
import com.neusoft.unieap.util.I18nUtil;
import com.neusoft.unieap.util.RequestUtil;
import com.neusoft.unieap.util.ResponseUtil;

import java.io.IOException;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * 树组件的Action。<br>
 * 该类对树组件的Node节点进行增、删、改、拖拽等动作的响应。
 */
public class TreeAction extends EAPDispatchAction {

	/**
	 * 树节点的拖拽
	 *@param mapping Struts中的ActionMapping
	 *@param form Struts中的ActionForm
	 *@param request HttpServletRequest
	 *@param response HttpServletResponse
	 *@return Struts中的ActionForward
	 *@throws IOException
	 */
	public ActionForward dragTree(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws IOException {
		// Asks the additional callback to move node movieid from originParentid to nowParentid. On
		// false or any exception it writes "fail" and stops; otherwise it re-renders through
		// partyFreshTree, so the request must also carry the parameters that method reads.
		RequestUtil util = new RequestUtil(request);

		String originParentid = util.getParameter("originParentid");
		String treeFlag = util.getParameter("treeFlag");

		String nowParentid = util.getParameter("nowParentid");
		String movieid = util.getParameter("movieid");
		try {

			// Every handler uses this lookup order: the ITree under treeFlag, then the TreeComp
			// under treeFlag + ":comp".
			ITree tree = (ITree) request.getSession().getAttribute(treeFlag);
			TreeComp comp = null;
			if (tree != null)
				comp = tree.getComp();
			else
				comp = (TreeComp) request.getSession().getAttribute(
						treeFlag + ":comp");

			// A null comp or a missing callback throws here, is caught below and produces "fail".
			boolean flag = comp.getAdditionalCallBackMethodForConstruct()
					.doDragNode(treeFlag, nowParentid, originParentid, movieid,
							request);
			if (!flag) {
				response.getWriter().write("fail");
				return null;
			}

		} catch (Exception e) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("",e);
			response.getWriter().write("fail");

			return null;
		}
		return partyFreshTree(mapping, form, request, response);
	}

	/**
	 * 刷新树节点。。。发送一个对应树id的<font color='#FF0000'>对应该树节点的子节点的</font>div对象，前面必须加上树的id。
	 * <br>例如:在树节点nodeid3下新增了一个子节点，那么刷新的时候，要向<font color='#FF0000'>浏览器</font>发送一个对象为
	 * 树id:nodeid3，标识位为outerHTML的一个对象。
	 */
	public ActionForward partyFreshTree(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		// Obtains a tree, updates it, renders the part below node expandID, and writes that HTML
		// to the response.
		RequestUtil util = new RequestUtil(request);
		new ResponseUtil(response);
		String expandID = util.getParameter("expand");
		JsContent jsContent = new JsContent();
		String treeFlag = util.getParameter("treeFlag");
		ITree tree = (ITree) request.getSession().getAttribute(treeFlag);
		TreeComp comp = null;
		if (tree != null)
			comp = tree.getComp();
		else
			comp = (TreeComp) request.getSession().getAttribute(
					treeFlag + ":comp");
		// Only when no ITree is in the session: the construct callback builds a partial tree for
		// expandID. The code below wraps that tree in placeholder nodes matching the levels the
		// client reports.
		if (comp != null && comp.getCallBackMethodForConstruct() != null && tree == null) {
			
			  tree = comp.getCallBackMethodForConstruct().constructPartTree(
			  treeFlag, expandID, util);
			 
			tree.setComp(comp);
			
			// The format is treeFlag plus the parent id, then ";"-separated flags. For example,
			// with treeFlag "t1" and "t1n5;false;true", parentid is "n5" and state is
			// ["false","true"].
			String deepAndState = util.getParameter("nodeDeepandSate");

			String[] array = deepAndState.split(";");

			String parentid = array[0].substring(treeFlag.length());

			// With no ";" in the value, state is empty: neither branch below runs, the loop is
			// skipped, and the partial tree keeps its own root.
			String[] state = new String[array.length-1];

			for (int i = 1; i < array.length; i++)
				state[i-1] = array[i];

			// 构造树的虚拟虚拟树的root.
			TreeNode virtualroot = new TreeNode("virtualroot", "virtualroot");
			
			// Runs for zero levels or for two or more levels; with exactly one level, the real
			// parent id is expanded instead.
			if (state.length != 1)
				tree.expand("virtualroot");
			
			// 当虚拟到了真实树回到原位的那一节点.
			TreeNode  tempNode = null;
			// 首先构造一个虚拟一层树.
			if (state.length == 1) {

				// 把找到的那一个节点设置成真实树的根,并把他的那一测的子树生成.
				virtualroot.setId(parentid);

				tree.expand(parentid);
				
				// For a single level, the placeholder root takes parentid and holds the built
				// root. It also gets a "virtualchild" sibling unless the flag is "true".
				if (state[0].equalsIgnoreCase("true")) {
					
					virtualroot.addChild(tree.getRoot());
					
				} else {
					
					tempNode = new TreeNode("virtualchild",
							"virtualchild");
					
					virtualroot.addChild(tree.getRoot());
					
					virtualroot.addChild(tempNode);
					
				}

			}

			// 当不止一层的时候，从最后一层开始构造虚拟树.
			for (int i = state.length; i >= 1 && state.length != 1; i--) {
				
				// The loop walks state from last to first. With three flags: i=3 adds node "3"
				// under the placeholder root (plus "3virtualchildren" unless "true"); i=2 adds
				// "2virtualchildren" under it (plus "2" unless "true") and descends to child 0;
				// i=1 renames the current node to parentid and hangs the real root under it (plus
				// "1final" unless "true").
				if (i == state.length) {

					// 把最后一个没有展开的那个节点加到root上.
					if (state[i-1]
							.equalsIgnoreCase("true")) {
						
						tempNode = new TreeNode(String.valueOf(i),String.valueOf(i));
						
						virtualroot.addChild(tempNode);
						
					} else {
						
						tempNode = new TreeNode(String.valueOf(i), String
								.valueOf(i));
						
						virtualroot.addChild(tempNode);
						
						virtualroot
								.addChild(new TreeNode(String.valueOf(i)
										+ "virtualchildren", String
										.valueOf(i)
										+ "virtualchildren"));

					}

				} else if (i != 1) {

					// 直接往虚拟树里面加.长度为1的情况另外放在最上面了.
					if (state[i-1]
							.equalsIgnoreCase("true")) {

						tempNode.addChild(new TreeNode(String
								.valueOf(i)
								+ "virtualchildren", String.valueOf(i)
								+ "virtualchildren"));

						// Descends into the child at index 0 so the next, shallower level is built
						// beneath it.
						tempNode = (TreeNode) tempNode.getChildren().get(0);

					} else {

						tempNode.addChild(new TreeNode(String
								.valueOf(i)
								+ "virtualchildren", String.valueOf(i)
								+ "virtualchildren"));

						tempNode.addChild(new TreeNode(String.valueOf(i),
								String.valueOf(i)));

						tempNode = (TreeNode) tempNode.getChildren().get(0);

					}

				} else {

					// 把找到的那一个节点设置成真实树的根,并把他的那一测的子树生成.
					tempNode.setId(parentid);

					// At i=1 the current placeholder becomes the real parent, so the partial
					// tree's root sits at the reported depth.
					if (state[i-1]
							.equalsIgnoreCase("true"))
						tempNode.addChild(tree.getRoot());
					else {

						tempNode.addChild(tree.getRoot());

						tempNode.addChild(new TreeNode(String.valueOf(i)
								+ "final", String.valueOf(i) + "final"));
					}

				}
				// Each level is expanded by the id it holds after this step; at i=1 that id is
				// parentid.
				tree.expand(tempNode.getId());
			}

			// The placeholder root replaces the partial tree's root whenever at least one state
			// flag was sent.
			if (state.length > 0)
				tree.setRoot(virtualroot);
		}
		// Reached when neither session entry yields a tree, or when the component has no construct
		// callback.
		if (tree == null)
			throw new IllegalArgumentException(
					I18nUtil
							.getExceptionMessage("platform.com.neusoft.unieap.action.TreeAction.partyFreshTree1")
							+ "IReConstructTree"
							+ I18nUtil
									.getExceptionMessage("platform.com.neusoft.unieap.action.TreeAction.partyFreshTree2"));
		TreeUpdater treeUpdator = new TreeUpdater(request, tree, "");
		treeUpdator.setPartyFresh(true);
		treeUpdator.update();

		TreeRender render = new TreeRender();
		render.setFirst(false);
		String str = render.renderForNext(tree, comp, request, expandID);
		try {
			// The rendered HTML is the whole response; a write failure is only logged.
			response.getWriter().write(str);
		} catch (IOException e1) {
			 
			LogFactory.getLog(SystemConfig.logCatagroy).error("",e1);
		}
		jsContent.addModifiedValue(treeFlag + expandID, "outerHTML",
				str);
		return null;
	}

	
	public ActionForward removeTreeFromSession(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		// treeFlag may hold several flags separated by "!", for example "t1!t2". When remove is
		// "true", each flag's ITree entry and ":comp" entry are dropped, but only if they have the
		// expected type. The reply is "OK%" in every case.
		RequestUtil util = new RequestUtil(request);
		new ResponseUtil(response);
		String flag = util.getParameter("remove");
		
		new JsContent();
				
		String treeFlag = util.getParameter("treeFlag");		
	
		String[] treeArray = treeFlag.split("!");
		
		if(flag.equals("true"))
		{
			//有可能此次删除不只一棵树
			for(int i=0;i<treeArray.length;i++)
			{
				if(treeArray[i]!=null && treeArray[i]!="" && request.getSession().getAttribute(treeArray[i]) instanceof ITree)
				{
					request.getSession().removeAttribute(treeArray[i]);		
				}
				
				if(treeArray[i]!=null && treeArray[i]!="" && request.getSession().getAttribute(treeArray[i]+":comp") instanceof TreeComp)
				{
					request.getSession().removeAttribute(treeArray[i]+":comp");
				}
			}
		}
		
		try {
			response.getWriter().write("OK%");
		} catch (IOException e1) {
			 
			LogFactory.getLog(SystemConfig.logCatagroy).error("",e1);
		}
		return null;
	}
	
	/**
	 * 每个树节点的新增。
	 * <br>新增节点分供无子节点的和有子节点的两种。
	 *@param mapping Struts中的ActionMapping
	 *@param form Struts中的ActionForm
	 *@param request HttpServletRequest
	 *@param response HttpServletResponse
	 *@return Struts中的ActionForward
	 */
	public ActionForward partyFreshTreeForAddHaveChildren(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		// Passes false to doAdd, so a node held in the session gets the new child through
		// addChildTOFirst.
		doAdd(request, response,false);
		return null;
	}

	/**
	 * 每个树节点的新增。
	 * <br>新增节点分供无子节点的和有子节点的两种。
	 *@param mapping Struts中的ActionMapping
	 *@param form Struts中的ActionForm
	 *@param request HttpServletRequest
	 *@param response HttpServletResponse
	 *@return Struts中的ActionForward
	 */
	public ActionForward partyFreshTreeForAddNoChildren(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		// Passes true to doAdd, so a node held in the session gets the new child through addChild.
		doAdd(request, response,true);
		return null;
	}
	
	/**
	 * Class-wide logger on the same category as the per-call LogFactory lookups. It is used for
	 * warnings when a callback is missing.
	 */
	private static Log logger = LogFactory.getLog(SystemConfig.logCatagroy);
	

	/**
	 * 树节点的删除
	 *@param mapping Struts中的ActionMapping
	 *@param form Struts中的ActionForm
	 *@param request HttpServletRequest
	 *@param response HttpServletResponse
	 *@return Struts中的ActionForward
	 */
	public ActionForward partyFreshTreeDelete(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		RequestUtil util = new RequestUtil(request);
		new ResponseUtil(response);
		String treeFlag = util.getParameter("treeFlag");
		ITree tree = (ITree) request.getSession().getAttribute(treeFlag);
		// The delete parameter is treeFlag followed by the node id; for example, treeFlag "t1" and
		// "t1n7" give "n7".
		String del = util.getParameter("delete").substring(treeFlag.length());

		TreeComp comp = null;
		if (tree != null)
			comp = tree.getComp();
		else
			comp = (TreeComp) request.getSession().getAttribute(
					treeFlag + ":comp");
		// Storage is changed first. If the callback throws, the error text is written and the
		// in-session tree is left unchanged. Without a callback, only a warning is logged and
		// removal continues in memory.
		try {
			if (comp.getCallBackMethodForConstruct() != null)
				comp.getCallBackMethodForConstruct()
						.removeTreeNodeAndRelateNode(treeFlag, del);
			else
				logger
						.warn(I18nUtil
								.getLogMessage("platform.warn.com.neusoft.unieap.action.TreeAction.partyFreshTree2"));

		} catch (Exception e) {
			try {
				response.getWriter().write("在数据库删除数据时出现异常！");
				 
				LogFactory.getLog(SystemConfig.logCatagroy).error("",e);
			} catch (IOException e1) {
				 
				LogFactory.getLog(SystemConfig.logCatagroy).error("",e1);
			}

			return null;
		}
		try {
			// The node is detached from its parent only when an ITree is in the session; with only
			// a TreeComp there is no tree to update.
			if(request.getSession().getAttribute(treeFlag)!=null)
			{
				ITreeNode node = tree.findNode(del);
				node.getParent().removeChild(node);
			}
			
			response.getWriter().write("OK");
		} catch (IOException e1) {
			 
			LogFactory.getLog(SystemConfig.logCatagroy).error("",e1);
		}
		return null;
	}

	/**
	 * 在树中保存更新的树节点
	 *@param mapping Struts中的ActionMapping
	 *@param form Struts中的ActionForm
	 *@param request HttpServletRequest
	 *@param response HttpServletResponse
	 *@return Struts中的ActionForward
	 */
	public ActionForward saveTreeNode(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		RequestUtil util = new RequestUtil(request);
		new ResponseUtil(response);
		String treeFlag = util.getParameter("treeFlag");
		ITree tree = (ITree) request.getSession().getAttribute(treeFlag);
		String id = util.getParameter("saveNode");
		String value = util.getParameter("value");
		String name = util.getParameter("name");
		String type = util.getParameter("type");
		String toolTip = util.getParameter("tooltip");
		
		String parentid = util.getParameter("parentid");

		// Level stays -1 when the parameter is absent or not a number; the parse error is logged.
		int level = -1;
		try {
			level = Integer.parseInt(util.getParameter("level"));

		} catch (Exception e) {
			  
			LogFactory.getLog(SystemConfig.logCatagroy).error("",e);
		}

		// The node object comes from the "object" parameter, or from "obj" when "object" is
		// absent.
		String object = util.getParameter("object");
		if (object == null)
			object = util.getParameter("obj");
		String oldid = util.getParameter("oldid");

		// The node is built from request parameters. Below, the additional callback may replace it
		// with its own node and turn the raw object string into a node object.
		ITreeNode node = new TreeNode(id, name, value, type, toolTip);
		
		node.setOldId(oldid);
		
		node.setLevel(level);

		TreeComp comp = null;
		if (tree != null)
			comp = tree.getComp();
		else
			comp = (TreeComp) request.getSession().getAttribute(
					treeFlag + ":comp");
		if (comp.getAdditionalCallBackMethodForConstruct() != null) {
			ITreeNode temp = comp
					.getAdditionalCallBackMethodForConstruct()
					.getCustomTreeNodeForModify(request);
			if (temp != null)
				node = temp;
			Object tempObject = comp
					.getAdditionalCallBackMethodForConstruct()
					.getNodeObject(object, request);
			node.setObject(tempObject);
		} else
			node.setObject(object);

		try {
			// The construct callback persists the node. On exception, the node id is written with
			// the error text and the held tree is not touched.
			if (comp.getCallBackMethodForConstruct() != null)
				comp.getCallBackMethodForConstruct().saveNode(treeFlag, node,
						parentid);
			else {
				logger
						.warn(I18nUtil
								.getLogMessage("platform.warn.com.neusoft.unieap.action.TreeAction.saveTreeNode")
								+ "IReConstructTreeMethodImp"
								+ I18nUtil
										.getLogMessage("platform.warn.com.neusoft.unieap.action.TreeAction.saveTreeNode2"));
			}
		} catch (Exception e) {
			try {
				response.getWriter().write(
						"在数据库保存结点" + node.getId() + "时出现异常！");
				 
				LogFactory.getLog(SystemConfig.logCatagroy).error("",e);
			} catch (IOException e1) {
				 
				LogFactory.getLog(SystemConfig.logCatagroy).error("",e1);
			}

			return null;
		}
		
		// The held node is found by oldid, so a save can change a node's id. Its id, name, object,
		// tooltip, type and value are overwritten; nothing happens if no node has oldid.
		if(tree!=null)
		{
			ITreeNode refreshnode = tree.findNode(oldid);
			if(refreshnode!=null)
			{
				refreshnode.setId(id);
				refreshnode.setName(name);	
				refreshnode.setObject(node.getObject());
				refreshnode.setOldId(oldid);
				refreshnode.setToolTip(toolTip);
				refreshnode.setType(type);
				refreshnode.setValue(value);
			}
		}
		
		try {
			response.getWriter().write("OK");
		} catch (IOException e) {
			 
			LogFactory.getLog(SystemConfig.logCatagroy).error("",e);
		}
		return null;
	}

	/**
	 * The construct callback stores a node whose id, name and value are all newid, and newid is
	 * returned. A callback exception returns the marker "COMMONTREE_ERR" instead. Without a
	 * callback, an error is logged and newid is still returned, so doAdd reports success.
	 */
	private String addNode(String treeFlag, TreeComp comp,
			String parentNodeId, int level, String type, String newid) {
		TreeNode tempNode;
		if (comp.getCallBackMethodForConstruct() != null) {

			tempNode = new TreeNode(newid, newid, newid);
			tempNode.setType(type);
			tempNode.setLevel(level);

			try {
				comp.getCallBackMethodForConstruct().addTreeNode(treeFlag,
						tempNode, parentNodeId);
			} catch (Exception e) {
				 
				LogFactory.getLog(SystemConfig.logCatagroy).error("",e);
				return "COMMONTREE_ERR";

			}

		} else {
			logger
					.error(I18nUtil
							.getLogMessage("platform.error.com.neusoft.unieap.action.TreeAction.addNode1")
							+ "IReConstructTree"
							+ I18nUtil
									.getLogMessage("platform.error.com.neusoft.unieap.action.TreeAction.addNode2"));
		}
		return newid;
	}

	private void doAdd(HttpServletRequest request,
			HttpServletResponse response,boolean isNoChildren) {
		RequestUtil util = new RequestUtil(request);
		new ResponseUtil(response);
		String treeFlag = util.getParameter("treeFlag");
		int level = -1;
		try {
			level = Integer.parseInt(util.getParameter("level"));

		} catch (Exception e) {
			 
			LogFactory.getLog(SystemConfig.logCatagroy).error("",e);
		}

		// The add parameter is treeFlag followed by the parent node id, cut the same way as in
		// partyFreshTreeDelete.
		String id = util.getParameter("add").substring(treeFlag.length());

		ITree tree = (ITree) request.getSession().getAttribute(treeFlag);

		TreeComp comp = null;
		if (tree != null)
			comp = tree.getComp();
		else
			comp = (TreeComp) request.getSession().getAttribute(
					treeFlag + ":comp");

		String parentType = util.getParameter("parentnodetype");

		String newid = null;

		// The id comes from getCustomSequenceId when the additional callback exists and returns
		// non-null; otherwise it is the current time in milliseconds as a decimal string.
		if (comp.getAdditionalCallBackMethodForConstruct() != null)
			newid = comp.getAdditionalCallBackMethodForConstruct()
					.getCustomSequenceId();
		if (newid == null) {

			Date date = new Date();

			long tempid = date.getTime();

			newid = String.valueOf(tempid);
		}

		String type = null;

		// Type stays null without the additional callback, and string concatenation then sends it
		// as "null" in the reply.
		if (comp.getAdditionalCallBackMethodForConstruct() != null)
			type = comp.getAdditionalCallBackMethodForConstruct()
					.getTypeInfo(id, parentType, newid, comp);

		newid = addNode(treeFlag, comp, id, level, type, newid);

		// A storage failure is reported as "false%", and the in-memory tree is left unchanged.
		if (newid.equals("COMMONTREE_ERR")) {
			try {
				response.getWriter().write("false%");
			} catch (IOException e1) {
				 
				LogFactory.getLog(SystemConfig.logCatagroy).error("",e1);
			}
			return;
		}

		// For any mode other than "ALLLOAD" (any case), and only while the ITree is in the
		// session, the new node is added under the parent found by id.
		if (!util.getParameter("mode").equalsIgnoreCase("ALLLOAD")) {
			if(request.getSession().getAttribute(treeFlag)!=null)
			{
				ITreeNode newNode = new TreeNode(newid, newid, newid);
				newNode.setLevel(level);

				newNode.setType(type);

				ITreeNode node = tree.findNode(id);
				
				if(isNoChildren)
					node.addChild(newNode);
				else
					node.addChildTOFirst(newNode);
				
			}
		}

		try {
			// Reply format is "OK%" + id + "%" + type + "%"; for example, id "n8" with type "leaf"
			// gives "OK%n8%leaf%".
			response.getWriter().write("OK%" + newid+"%"+type+"%");
		} catch (IOException e) {
			 
			LogFactory.getLog(SystemConfig.logCatagroy).error("",e);
		}
	}

	/**
	 * 在树中查找树节点的关联关系。
	 * <br>比如用户想在树中查找某个部门和其子部门，上级部门。
	 * 而且可能查找有多个结点。
	 *@param mapping Struts中的ActionMapping
	 *@param form Struts中的ActionForm
	 *@param request HttpServletRequest
	 *@param response HttpServletResponse
	 *@return Struts中的ActionForward
	 * @throws IOException 
	 */
	public ActionForward searchTree(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws IOException {
		RequestUtil util = new RequestUtil(request);
		new ResponseUtil(response);
		String treeFlag = util.getParameter("treeFlag");
		String topId = util.getParameter("topId");
		String value = util.getParameter("value");
		// The multiply parameter must be present; "true" in any case selects multi-result mode.
		String tempmu = util.getParameter("multiply");
		boolean multiply = false;
		if (tempmu.equalsIgnoreCase("true"))
			multiply = true;
		String searchAttribute = util.getParameter("searchAttribute");

		ITree tree = (ITree) request.getSession().getAttribute(treeFlag);

		TreeComp comp = null;
		if (tree != null)
			comp = tree.getComp();
		else
			comp = (TreeComp) request.getSession().getAttribute(
					treeFlag + ":comp");

		// A missing additional callback or any callback exception falls to the catch below and
		// writes "EAP_ERR".
		try {
			List searchList = comp
					.getAdditionalCallBackMethodForConstruct()
					.getSearchRelation(topId, comp, value, searchAttribute,
							multiply);
			// In multi-result mode, each element is itself a list of strings; for example,
			// [["a","b"],["c"]] gives "a%b%&&c%&&". A null result gives "EAP_NONE" in both modes.
			if (multiply) {
				if(searchList!=null)
				{
					Iterator it = searchList.iterator();
					String temp = "";
					while(it.hasNext())
					{
						temp+=getSearchListChain((List)it.next())+"&&";
					}
					response.getWriter().write(temp);
					return null;
				}
				else
				{
					response.getWriter().write("EAP_NONE");
					return null;
				}
			}
			else
			{
				if(searchList==null)
				{
					response.getWriter().write("EAP_NONE");
					return null;
				}
				else
				{
					
					response.getWriter().write(getSearchListChain(searchList));
					return null;
				}
			}
		} catch (Exception e) {
			 
			LogFactory.getLog(SystemConfig.logCatagroy).error("",e);
			
			response.getWriter().write("EAP_ERR");
			
			return null;
		}

	}

	private String getSearchListChain(List searchList)
	{
		// Each string is followed by "%"; for example, ["a","b"] gives "a%b%", and an empty list
		// gives an empty string.
		Iterator it = searchList.iterator();
		String temp = null;

		StringBuffer buffer = new StringBuffer();
		while (it.hasNext()) {
			temp = (String) it.next();
			buffer.append(temp+"%");
		}

		return buffer.toString();
	}
	
	
	/**
	 * 树的单个节点所有选项的点选以后的提交。
	 *@param mapping Struts中的ActionMapping
	 *@param form Struts中的ActionForm
	 *@param request HttpServletRequest
	 *@param response HttpServletResponse
	 *@return Struts中的ActionForward
	 * @throws IOException 
	 */
	public ActionForward systemPartSubmit(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws IOException {
		RequestUtil util = new RequestUtil(request);
		new ResponseUtil(response);

		String treeFlag = util.getParameter("treeFlag");
		
		String expandSelect = util.getParameter("expandSelect");
		
		String unExpandSelectUnChanged = util.getParameter("unExpandSelectUnChanged");
		String unExpandSelectChanged = util.getParameter("unExpandSelectChanged");

		String[] expands = null;
		
		// Each of the three selection parameters is a comma-separated list, for example "3,5"
		// gives ["3","5"]. A missing or blank parameter is passed as null, not as an empty array.
		if(expandSelect!=null && !expandSelect.trim().equals(""))
		expands = expandSelect.split(",");
		
		String[] unexpandsUnChanged = null;
		
		if(unExpandSelectUnChanged!=null && !unExpandSelectUnChanged.trim().equals(""))
		unexpandsUnChanged = unExpandSelectUnChanged.split(",");
		
		String[] unexpandsChanged = null;
		
		if(unExpandSelectChanged!=null && !unExpandSelectChanged.trim().equals(""))
		unexpandsChanged = unExpandSelectChanged.split(",");

		ITree tree = (ITree) request.getSession().getAttribute(treeFlag);

		TreeComp comp = null;
		if (tree != null)
			comp = tree.getComp();
		else
			comp = (TreeComp) request.getSession().getAttribute(
					treeFlag + ":comp");

		// No exception handling surrounds this call, so callback failures propagate to the caller,
		// and "OK" is written only after it returns.
		comp.getAdditionalCallBackMethodForConstruct().partLoadSubmit(
				treeFlag, expands, unexpandsUnChanged,unexpandsChanged, request);
		
		try {
			response.getWriter().write("OK");
		} catch (IOException e) {
			 
			LogFactory.getLog(SystemConfig.logCatagroy).error("",e);
		}
		return null;
	}

}
