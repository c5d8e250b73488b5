/*
 * Builds a tree's HTML as one growing string: each visible node becomes a div carrying its state
 * as attributes, holding a one-row table of indentation, connector and folder images, an optional
 * checkbox and a clickable label. render walks the whole tree, skipping filtered elements, inside
 * a virtualcatalog div and ends with a hidden input of selected ids; renderForNext renders only
 * one node and its descendants. A node whose children follow keeps its div open so their divs nest
 * inside, and printEndForParent closes such divs after a last child, using lastChildrenList.
 * precontent, lastChildrenList and selectItemForModel2 persist across calls on one instance.
 */
package com.neusoft.unieap.taglib.commontree.treeTag;

import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.taglib.commontree.tree.itf.ITree;
import com.neusoft.unieap.taglib.commontree.tree.itf.ITreeIteratorElement;
import com.neusoft.unieap.taglib.commontree.tree.itf.ITreeNode;
import com.neusoft.unieap.taglib.commontree.util.TreeUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.servlet.ServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TreeRender {

	/**
	 * 存放最多的前台输出内容
	 */
	private StringBuffer precontent = new StringBuffer("");
	
	/**
	 * 自定义匹配类名 
	 */
	private String matcherClass = null;
	
	/**
	 * 自定义匹配类方法名称
	 */
	private String matcherName = null;

	/**
	 * 树是否是第一次显示，如果是，树的根为true;否则，为false
	 */
	private boolean isFirst = true;

	/*
	 * 是否可拖动的标记
	 */
	private boolean isDrag = false;
	
	/*
	 * 针对Modle2 初始化已选节点 
	*/
	private String selectItemForModel2 = "";

	/**
	 * 对树节点的访问
	 * @param tree 树对象
	 * @param comp 树标签对象
	 * @param content 
	 * @return 节点的显示内容
	 */

	public String renderForNext(ITree tree, TreeComp comp,
			ServletRequest content,String id) {

		// The tree is initialised against the tag before it is iterated. Node levels are
		// recomputed only when the tag asks for it, because each div's level attribute reads
		// getLevel().
		tree.initInternal(comp);
		if (comp.isNeedCalculateLevel())
			TreeUtil.calculateEveryNodeLevel(tree);
			// The custom matcher class and method names are copied on every call, for dealMatch to
			// hand to the shared TreeMatch.
			matcherClass = comp.getMatcherClass();
			matcherName = comp.getMatcherName();
		// isFirst starts as true, so no fragment is produced and null is returned until
		// setFirst(false) has been called.
		if (isFirst)
			return null;
		// Unlike render, each call starts with a fresh buffer, so the returned string holds only
		// this subtree.
		precontent = new StringBuffer("");
		// children collects every descendant of id in pre-order. A failure while collecting is
		// logged, and rendering continues with whatever was collected.
		List children = new ArrayList();
		try{
			getAllNode(tree,id,children);
		}catch(Exception e){
			LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
		}

		// The root is included only when includeRootNode is exactly "true". The whole tree is
		// iterated, and nodes outside the subtree are skipped further down.
		Iterator treeIterator = tree.iterator(comp.getIncludeRootNode().equals(
				"true"));

		while (treeIterator.hasNext()) {
			ITreeIteratorElement element = (ITreeIteratorElement) treeIterator
					.next();

			String fixedEvent = "";
			// With dragging enabled, each node div gets mouse handlers that pass the tree flag and
			// the node id to a client-side dragControl object.
			if (isDrag) {

				fixedEvent = new StringBuffer(
						" ondragstart=\"return false;\"  onmousedown=\"dragControl.beginDrag('")
						.append(comp.getTree()).append("','").append(
								element.getNode().getId()).append("');\" ")
						.append(" onmouseover=\"dragControl.setTarget('")
						.append(comp.getTree()).append("','").append(
								element.getNode().getId()).append("');\" ")
						.append(" onselectstart=\"return fasle;\" ")
						.toString();

			}
			// extentInfo is the drag handlers plus the node level; for a level-2 node it ends with
			// " level='2' ".
			String extentInfo = new StringBuffer(fixedEvent).append(" level='")
					.append(element.getNode().getLevel()).append("' ")
					.toString();
			// A parentless node gets the text "null". Like every id in the output, it is prefixed
			// with the tree flag: flag t1 and parent p give parentid='t1p'.
			String parentid = element.getNode().getParent() == null ? "null"
					: element.getNode().getParent().getId();
			String nodeState = element.isExpanded() ? "expand" : "collapse";

			// Only the requested node and its descendants are kept. The membership test is a
			// linear scan, so the cost grows with subtree size times tree size.
			if (!(isInChildren(children, element.getId()))&& !element.getId().equals(id))
				continue;

			// The requested node is marked isExpand='true' and each descendant isExpand='false';
			// otherwise the two opening tags carry the same attributes. getObject().toString()
			// requires every node to carry a non-null attached object.
			if (element.getId().equals(id)) {
				precontent.append(new StringBuffer("<div  ").append(extentInfo)

						.append(" id='").append(comp.getTree()).append(
								element.getId()).append("'")
						.append("needCheckBox='").append(
								comp.getNeedCheckBox()).append("'").append(
								" treeFlag='").append(comp.getTree()).append(
								"'").append(" isLastChildren='").append(
								element.isLastChild()).append("'").append(
								" isSelected='").append(element.isSelected())
						.append("'").append(" hasChildren='").append(
								element.getNode().hasChildren()).append("'")
						.append(" parentid='").append(comp.getTree())
						.append(parentid).append("'").append(" nodevalue='")
						.append(element.getNode().getValue()).append("'")
						.append(" nodetooltip='")
						.append(element.getNode().getToolTip()).append("'")
						.append(" nodeobject='").append(
								element.getNode().getObject().toString())
						.append("'").append(" nodetype='").append(
								element.getNode().getType()).append("'")
						.append(" nodename='").append(
								element.getNode().getName()).append("'")

						.append("isExpand='true' nodeState='")
						.append(nodeState).append("'>")

				.toString());
			} else {

				precontent.append(new StringBuffer("<div ").append(extentInfo)
						.append(" id='").append(comp.getTree()).append(
								element.getId()).append("'")
						.append("needCheckBox='").append(
								comp.getNeedCheckBox()).append("'").append(
								" treeFlag='").append(comp.getTree()).append(
								"'").append(" isLastChildren='").append(
								element.isLastChild()).append("'").append(
								" isSelected='").append(element.isSelected())
						.append("'").append(" hasChildren='").append(
								element.getNode().hasChildren()).append("'")
						.append(" parentid='").append(comp.getTree())
						.append(parentid).append("'").append(" nodevalue='")
						.append(element.getNode().getValue()).append("'")
						.append(" nodetooltip='")
						.append(element.getNode().getToolTip()).append("'")
						.append(" nodeobject='").append(
								element.getNode().getObject().toString())
						.append("'").append(" nodetype='").append(
								element.getNode().getType()).append("'")
						.append(" nodename='").append(
								element.getNode().getName()).append("'")

						.append("isExpand='false' nodeState='")
						.append(nodeState).append("'>")

						.toString());
			}
			// Each node's row is a one-row table: indentation cells first, then the connector and
			// folder cell, then the checkbox and label cells.
			precontent
					.append("<table border='0' cellspacing='0' cellpadding='0'><tr>");
			this.renderExContent(element, comp);
			this.renderContent(tree, element, comp, content);
			precontent.append("</tr></table>");

			// A collapsed node's div is closed at once. printEndForParent then closes the
			// ancestors' divs if this node was a last child.
			if (!element.isExpanded()) {
				precontent.append("</div>");
				// lastChildrenList is filled only by render, so here the climb to ancestors uses
				// only entries left by an earlier render on this instance.
				printEndForParent(element);
				continue;
			}

			// An expanded node with children leaves its div open so that the following descendant
			// divs nest inside it.
			if (element.getNode().getChildren() == null
					|| element.getNode().getChildren().isEmpty()) {
				precontent.append("</div>");
				printEndForParent(element);
			}
		}

		return precontent.toString();
	}

	/**
	 * Logger used by getAllNode to warn about an unknown id; the other methods fetch a logger of
	 * the same category inline.
	 */
	private Log log = LogFactory.getLog(SystemConfig.logCatagroy);

	/**
	 * Appends each descendant of the node with the given id to children in pre-order, each child
	 * followed by its own subtree, and returns that same list. An unknown id logs a warning and
	 * adds nothing, and a leaf adds nothing. Example: A with children B (whose child is C) and D
	 * gives [B, C, D].
	 */
	private List getAllNode(ITree tree, String id, List children) {
		if (tree.findNode(id) == null) {
			log.warn(new StringBuffer(String.valueOf(id)).append("is missing").toString());
			return children;
		}
		List temp = tree.findNode(id).getChildren();
		if (temp == null || temp.size() == 0)
			return children;
		else {

			for (int i = 0; i < temp.size(); i++) {
				children.add(temp.get(i));
				getAllNode(tree, ((ITreeNode) temp.get(i)).getId(), children);
			}
			return children;
		}
	}

	/**
	 * Linear search by id over the collected descendant nodes. Returns true on the first match and
	 * false for an empty list or no match.
	 */
	private boolean isInChildren(List children, String id) {
		boolean flag = false;
		Iterator it = children.listIterator();
		ITreeNode node = null;
		while (it.hasNext()) {
			node = (ITreeNode) it.next();
			if (node.getId().equals(id)) {
				flag = true;

				break;
			}
		}
		return flag;
	}

	/**
	 * Elements that were last among their siblings, recorded by render in iteration order.
	 * printEndForParent looks a parent up here to keep closing divs upward. The list is never
	 * cleared, so it grows across render calls on the same instance.
	 */
	private List lastChildrenList = new ArrayList();

	/**
	 * 对树节点的访问
	 * @param tree 树对象
	 * @param comp 树标签对象
	 * @param content 
	 * @return 节点的显示内容
	 */

	public String render(ITree tree, TreeComp comp, ServletRequest content) {

		// The same preparation as renderForNext: the tree is initialised against the tag, levels
		// are recomputed on demand, and the matcher names are copied for dealMatch.
		tree.initInternal(comp);
		if (comp.isNeedCalculateLevel())
			TreeUtil.calculateEveryNodeLevel(tree);
		Set select = null;
		Set exSelect = null;
		matcherClass = comp.getMatcherClass();
		matcherName = comp.getMatcherName();
		Iterator treeIterator = tree.iterator(comp.getIncludeRootNode().equals(
				"true"));

		// render appends to whatever precontent already holds instead of resetting it. The output
		// opens with a wrapper div whose id is the tree flag plus "virtualcatalog", followed by an
		// empty placeholder table.
		precontent.append(new StringBuffer("<div id='").append(comp.getTree())
				.append("virtualcatalog'>")
				.append(

						"<table><tr><td></td></tr></table>").toString());
		while (treeIterator.hasNext()) {
			ITreeIteratorElement element = (ITreeIteratorElement) treeIterator
					.next();
			// Rejected elements are skipped by advancing the iterator. If the iterator runs out
			// while it is still on a rejected element, that element stays, and the second filter
			// check below skips it.
			if (tree.getFilter() != null) {
				while ((!tree.getFilter().accept(tree, element))
						&& treeIterator.hasNext()) {
					element = (ITreeIteratorElement) treeIterator.next();
				}
			}
			String fixedEvent = "";
			// The same drag handlers as in renderForNext.
			if (isDrag) {

				fixedEvent = new StringBuffer(
						" ondragstart=\"return false;\"  onmousedown=\"dragControl.beginDrag('")
						.append(comp.getTree()).append("','").append(
								element.getNode().getId()).append("');\" ")
						.append(" onmouseover=\"dragControl.setTarget('")
						.append(comp.getTree()).append("','").append(
								element.getNode().getId()).append("');\" ")
						.append(" onselectstart=\"return fasle;\" ")
						.toString();

			}
			String extentInfo = new StringBuffer(fixedEvent).append(" level='")
					.append(element.getNode().getLevel()).append("' ")
					.toString();

			// This catches the case where the skip loop above stopped at the end of the iteration
			// on an element the filter rejects.
			if (tree.getFilter() != null
					&& !tree.getFilter().accept(tree, element))
				continue;
			// Each selected id is followed by "%": selected ids a and c give "a%c%". The field is
			// written into the hidden initselect input at the end and keeps growing over repeated
			// render calls.
			if (element.isSelected())
				selectItemForModel2 = new StringBuffer(selectItemForModel2).append(element.getId()).append("%").toString();
			String parentid = element.getNode().getParent() == null ? "null"
					: element.getNode().getParent().getId();

			// Last children are recorded so that printEndForParent can find them later when it
			// closes their parents' divs.
			if (element.isLastChild())
				lastChildrenList.add(element);
			String nodeState = null;

			// The mode name is compared case-insensitively. In ALLLOAD mode nodeState comes from
			// the tree's set of expanded ids; otherwise it follows the element's own expanded
			// flag.
			if (comp.getMode().equalsIgnoreCase("ALLLOAD")) {

				select = (Set) comp.getSelectForModel2().get("select");
				exSelect = (Set) comp.getSelectForModel2().get("exSelect");
				tree.getSelectedNodes();

				if (tree.getExpandedNodeIds().contains(
						element.getNode().getId()))

					nodeState = "expand";
				else
					nodeState = "collapse";

			} else
				nodeState = element.isExpanded() ? "expand" : "collapse";
			// isExpand is the text of element.isExpanded(), "true" or "false", unless the mode
			// overrides it.
			String isExpandString = new StringBuffer().append(element
					.isExpanded()).toString();
			// In ALLLOAD mode every div is marked isExpand='true', while nodeState keeps the real
			// state.
			if (comp.getMode().equalsIgnoreCase("ALLLOAD"))

				isExpandString = "true";

			// The opening tag is left unclosed so that a hidden style can be added before the
			// closing '>'.
			precontent.append(new StringBuffer("<div ").append(extentInfo)
					.append(" id='").append(comp.getTree()).append(
							element.getId()).append("'").append(
							" isLastChildren='").append(
							element.isLastChild()).append("'").append(
							" isSelected='").append(element.isSelected())
					.append("'")
					.append("needCheckBox='").append(
							comp.getNeedCheckBox()).append("'").append(
							" treeFlag='").append(comp.getTree()).append("'")
					.append(" hasChildren='").append(
							element.getNode().hasChildren())
					.append("'").append(" parentid='").append(
							comp.getTree()).append(parentid).append("'")
					.append(" nodevalue='")
					.append(element.getNode().getValue()).append("'").append(
							" nodetooltip='").append(
							element.getNode().getToolTip())
					.append("'").append(" nodeobject='").append(
							element.getNode().getObject().toString()).append(
							"'").append(" nodetype='").append(
							element.getNode().getType()).append("'").append(
							" nodename='").append(
							element.getNode().getName()).append("'").append(
							" isExpand='").append(isExpandString).append(
							"'").append("nodeState='").append(
							nodeState).append("'").toString());

			// In ALLLOAD mode, a node whose direct parent is not expanded is written with
			// display:none. Every node is present, but only those under expanded parents show.
			if (comp.getMode().equalsIgnoreCase("allload")) {

				select = (Set) comp.getSelectForModel2().get("select");
				exSelect = (Set) comp.getSelectForModel2().get("exSelect");

				if (isHidden(element.getNode(), tree))
					precontent.append("style='display:none;'");
			}
			precontent.append(">");

			precontent
					.append("<table border='0' cellspacing='0' cellpadding='0'><tr>");

			// If the root has no children, only one entry is drawn, by renderForOnlyRoot. Its div
			// and table are closed and the loop ends.
			if (tree.getRoot().getChildren().isEmpty()) {

				this.renderForOnlyRoot(tree, element, comp, content);
				precontent.append("</tr></table></div>");
				break;
			}

			this.renderExContent(element, comp);

			this.renderContent(tree, element, comp, content);
			precontent.append("</tr></table>");
			// An expanded node, or any node in ALLLOAD mode, that has children keeps its div open
			// so the following child divs nest inside it. A node without children closes its div
			// and lets printEndForParent close its ancestors.
			if (element.isExpanded()
					|| comp.getMode().equalsIgnoreCase("ALLLOAD")) {

				if (!(element.getNode().getChildren() == null || element
						.getNode().getChildren().isEmpty())) {
					continue;
				}
				precontent.append("</div>");
				printEndForParent(element);
				continue;

			}

			// A collapsed node outside ALLLOAD mode closes its div at once, then the ancestors are
			// closed as needed.
			precontent.append("</div>");
			printEndForParent(element);
		}

		// Closing tags, then a hidden input whose id is the tree flag plus "initselect", holding
		// the "%"-terminated selected ids.
		precontent.append("</div></td></tr></table>");
		precontent.append(new StringBuffer(
				"<input id='").append(comp.getTree()).append(
				"initselect' type='hidden' value='").append(selectItemForModel2).append("'/>").toString());
		return precontent.toString();
	}

	/**
	 * True when the node has a parent that the tree reports as not expanded; a parentless node is
	 * never hidden. Only the direct parent is checked. A node under an expanded parent inside a
	 * collapsed grandparent is still not shown, because its div nests inside the parent's hidden
	 * div.
	 */
	private boolean isHidden( ITreeNode node,ITree tree){
		
		if(node.getParent() == null)
			return false;
		 ITreeNode pn = node.getParent();
		 String id = pn.getId();

		if (tree.isExpanded(id))
			return false;
		return true;

	}
	
	/**
	 * Returns false for any node that has children. For a leaf it returns true when the leaf is
	 * the root or has no parent, and otherwise whether the tree reports its parent as expanded.
	 */
	private boolean isChildAndItsParentExpand(ITreeNode node, ITree tree) {
		if (node.hasChildren()) {
			return false;
		}
		if (tree.getRoot().getId().equals(node.getId())) {
			return true;
		} else {
			if (node.getParent() == null)
				return true;
			String parentid = node.getParent().getId();

			if (!tree.isExpanded(parentid))
				return false;
			else
				return true;

		}
	}

	/**
	 * Draws the only entry of a tree whose root has no children: a no-children last-node connector
	 * and the non-folder icon, then the checkbox and label cells chosen by selected state.
	 */
	private void renderForOnlyRoot(ITree tree, ITreeIteratorElement element,
			TreeComp comp, ServletRequest content) {
		// checkOnly holds the checkbox's extra attributes. A normal checkbox gets
		// hasChanged='false', a node that needs no checkbox gets disabled and hidden, and a
		// read-only one gets disabled.
		String checkOnly = " hasChanged='false' ";
		if (!element.getNode().isNeedCheckBox()) {
			checkOnly = "disabled  style='display:none'";

		}

		else if (element.getNode().isCheckBoxReadOnly())
			checkOnly = "  disabled ";

		// The tooltip is used unchanged as the title, and an empty one stays empty. It must not be
		// null, because equalsIgnoreCase is called on it.
		String title = element.getNode().getToolTip().equalsIgnoreCase("") ? ""
				: element.getNode().getToolTip();

		precontent.append(new StringBuffer(
				"<td id='imgNodeTd:").append(comp.getTree()).append(
						element.getId())
				.append("'>")
				.append("<img id='imgNode:").append(comp.getTree()).append(
						element.getId()).append("' border='0' src='").append(
						comp.getNoChildrenLastNodeContent()).append("'>")
				.append("<img id='imgFolder:").append(comp.getTree()).append(
						element.getId()).append("' border='0' src='").append(
						comp.getNonFolderContent(element.getNode())).append(
						"'>").append("</td>").toString());
		// Selected entry: the checkbox is written only when the tag's needCheckBox is "true" in
		// any letter case, and it is pre-checked when the node needs a checkbox.
		if (dealMatch(element, content, null, null, null, "true")) {
			if (comp.getNeedCheckBox().equalsIgnoreCase("true")) {
				precontent.append(new StringBuffer(
						"<td><input type='checkbox'  id='checkbox:").append(
						comp.getTree()).append(element.getId()).append("' name='")
						.append("checked_node_").append(comp.getTree())
						.append("' value='").append(element.getNode().getValue())
						.append("' checkboxLogical='").append(
								comp.getCheckboxLoagical()).append(
								"' onclick='selectChildren();'").append(
								checkOnly).append(
								element.getNode().isNeedCheckBox() ? " checked/>"
										: " />").append("</td>").toString());
			}

			// The label's onclick runs baseLeftClick and then the tag's configured handler, both
			// with (treeFlag, nodeId). oncontextmenu passes treeFlag and id joined into one
			// argument.
			precontent.append(new StringBuffer(
					"<td align='top' noWrap><a onmouseleave='restoreRight()' title='")
					.append(title).append("'  class='").append(
							comp.getTextClass(tree, element.getNode()
									.getType())).append("' id='eaptreea:")
					.append(comp.getTree()).append(element.getId()).append(
							"' href='#javascript:returnFalse() ' onclick=")
					.append("baseLeftClick").append("('").append(
							comp.getTree()).append("','")
					.append(element.getId()).append("');").append(
							comp.getJsMethodForOnclick()).append("('").append(
							comp.getTree()).append("','")
					.append(element.getId()).append("');").append(
							"  oncontextmenu=").append(
							comp.getTextOncontextmenu()).append("('").append(
							comp.getTree()).append(element.getId()).append(
							"');>").toString());
			// The label text sits in a div with id nodeText: plus the tree flag and node id,
			// styled by the tag.
			precontent.append(new StringBuffer(
					"<div id='nodeText:").append(comp.getTree()).append(
							element.getId()).append("'><font style='").append(
							comp.getStyle()).append("'>").append(
							element.getName()).append("</font></div></a>")
					.append("</td>").toString());
		}

		// Unselected entry: the same cells, but the checkbox is never pre-checked. selected is
		// either true or false, so exactly one of these two branches runs unless matching throws.
		if (dealMatch(element, content, null, null, null, "false")) {
			if (comp.getNeedCheckBox().equalsIgnoreCase("true")) {
				precontent.append(new StringBuffer(
						"<td><input type='checkbox'  id='checkbox:").append(
						comp.getTree()).append(element.getId()).append("' name='")
						.append("checked_node_").append(comp.getTree())
						.append("' value='").append(element.getNode().getValue())
						.append("' checkboxLogical='").append(
								comp.getCheckboxLoagical()).append(
								"' onclick='selectChildren();'").append(
								checkOnly).append(" />").append("</td>")
						.toString());
			}

			precontent.append(new StringBuffer(
					"<td align='top' noWrap><a onmouseleave='restoreRight()' title='")
					.append(title).append("'  class='").append(
							comp.getTextClass(tree, element.getNode()
									.getType())).append("' id='eaptreea:")
					.append(comp.getTree()).append(element.getId()).append(
							"' href='#javascript:returnFalse() ' onclick=")
					.append("baseLeftClick").append("('").append(
							comp.getTree()).append("','")
					.append(element.getId()).append("');").append(
							comp.getJsMethodForOnclick()).append("('").append(
							comp.getTree()).append("','")
					.append(element.getId()).append("');").append(
							"  oncontextmenu=").append(
							comp.getTextOncontextmenu()).append("('").append(
							comp.getTree()).append(element.getId()).append(
							"');>").toString());
			precontent.append(new StringBuffer(
					"<div id='nodeText:").append(comp.getTree()).append(
							element.getId()).append("'><font style='").append(
							comp.getStyle()).append("'>").append(
							element.getName()).append("</font></div></a>")
					.append("</td>").toString());
		}
	}

	/**
	 * Closes divs left open for ancestors after a last child has been written; a child that is not
	 * last does nothing. Example: leaf C is the last child of B, B is the last child of A, and A's
	 * parent R is the root. C closes B's div, the recursion on B closes A's div, and A closes
	 * nothing itself because R has no parent.
	 */
	private void printEndForParent(ITreeIteratorElement element) {
		if (!element.isLastChild())
			return;
		// A parentless last child closes a single div.
		if (element.getNode().getParent() == null) {
			precontent.append("</div>");
			return;
		}
		// The parent's div is closed only if the parent itself has a parent, so children of the
		// top node leave the top node's div open.
		if (element.getNode().getParent().getParent() != null)
			precontent.append("</div>");

		if (lastChildrenList.isEmpty())
			return;
		// If the parent is not a recorded last child, the method stops here, which keeps the
		// grandparent's div open for the parent's later siblings.
		ITreeIteratorElement tempE = isInLastChildrenList(element.getNode()
				.getParent());
		if (tempE == null)
			return;

		this.printEndForParent(tempE);
	}

	/**
	 * Returns the first recorded element whose id equals the node's id, or null for a null node or
	 * when there is no match.
	 */
	private ITreeIteratorElement isInLastChildrenList(ITreeNode node) {
		ITreeIteratorElement element = null;
		if (node == null)
			return element;
		Iterator it = lastChildrenList.listIterator();
		ITreeIteratorElement temp;
		while (it.hasNext()) {
			temp = (ITreeIteratorElement) it.next();
			if (temp.getId().equals(node.getId())) {
				element = temp;
				break;
			}
		}
		return element;
	}

	/**
	 * Writes a node's connector and folder cell, then its checkbox and label cells. The connector
	 * image is chosen by the triple (expanded, hasChildren, isLastChild), with one dealMatch
	 * branch per combination. Only six of the eight combinations are drawn: an expanded node
	 * without children gets no connector cell.
	 */
	private void renderContent(ITree tree, ITreeIteratorElement element,
			TreeComp comp, ServletRequest content) {
		// The same checkbox attributes and title handling as in renderForOnlyRoot.
		String checkOnly = " hasChanged='false' ";
		if (!element.getNode().isNeedCheckBox()) {
			checkOnly = "disabled  style='display:none'";

		}

		else if (element.getNode().isCheckBoxReadOnly())

			checkOnly = "  disabled ";

		String title = element.getNode().getToolTip().equalsIgnoreCase("") ? ""
				: element.getNode().getToolTip();

		// ALLLOAD mode is handled first and returns early. It draws the same six combinations, and
		// its expanded last-node folder image also gets a title of "img:" plus the node name.
		if (comp.getMode().equalsIgnoreCase("ALLLOAD")) {
			Set select = (Set) comp.getSelectForModel2().get("select");

			// Expanded, has children, not last: an expanded-middle connector whose click calls
			// onclickforcollapse(), and the open-folder icon carrying object='img:' plus the
			// attached object.
			if (dealMatch(element, content, "true", "true", "false", null)) {

				precontent.append(new StringBuffer(
						"<td id='imgNodeTd:").append(comp.getTree()).append(
								element.getId())
						.append("'>")

						.append("<img  id='imgNode:").append(
								comp.getTree()).append(element.getId()).append(
								"' onclick=javascript:onclickforcollapse() src='")
						.append(comp.getExpandedMidNodeContent()).append(
								"' border='0' />").append(
								"<img  id='imgFolder:").append(
								comp.getTree()).append(element.getId()).append(
								"' object='img:").append(
								element.getNode().getObject()).append(
								"' border='0' src='").append(
								comp.getOpenFolderContent(element.getNode()))
						.append("'>").append("</td>").toString());
			}
			// Expanded last child with children: an expanded-last connector that collapses on
			// click, and the open folder.
			if (dealMatch(element, content, "true", "true", "true", null)) {
				precontent.append(new StringBuffer(
						"<td id='imgNodeTd:").append(comp.getTree()).append(
								element.getId())
						.append("'>")

						.append("<img  id='imgNode:").append(
								comp.getTree()).append(element.getId()).append(
								"' onclick=javascript:onclickforcollapse() src='")
						.append(comp.getExpandedLastNodeContent()).append(
								"' border='0' />").append(
								"<img id='imgFolder:").append(
								comp.getTree()).append(element.getId()).append(
								"' object='img:").append(
								element.getNode().getObject()).append(
								"' title='img:").append(element.getName())
						.append("' border='0' src='").append(
								comp.getOpenFolderContent(element.getNode()))
						.append("'>").append("</td>").toString());
			}
			// Leaf that is not last: a plain middle connector with no click handler, and the
			// non-folder icon.
			if (dealMatch(element, content, "false", "false", "false", null)) {
				precontent.append(new StringBuffer(
						"<td id='imgNodeTd:").append(comp.getTree()).append(
						element.getId())
						.append("'>")
						.append("<img id='imgNode:").append(comp.getTree())
						.append(element.getId()).append("' border='0' src='")
						.append(comp.getNoChildrenMidNodeContent()).append(
								"'>")
						.append("<img id='imgFolder:").append(comp.getTree())
						.append(element.getId())
						.append("' border='0' src='").append(
								comp.getNonFolderContent(element.getNode()))
						.append("'>").append("</td>").toString());
			}
			// Collapsed, has children, not last: a collapsed-middle connector that calls
			// onclickforexpand(), and the closed-folder icon.
			if (dealMatch(element, content, "false", "true", "false", null)) {
				precontent.append(new StringBuffer(
						"<td id='imgNodeTd:").append(comp.getTree()).append(
								element.getId())
						.append("'>")

						.append("<img id='imgNode:").append(
								comp.getTree()).append(element.getId()).append(
								"' onclick=javascript:onclickforexpand() border='0' src='")
						.append(comp.getCollapsedMidNodeContent()).append(
								"' />").append("<img id='imgFolder:").append(
								comp.getTree()).append(element.getId()).append(
								"' object='img:").append(
								element.getNode().getObject()).append(
								"' border='0' src='").append(
								comp.getClosedFolderContent(element.getNode()))
						.append("'>").append("</td>").toString());
			}
			// Collapsed last child with children: a collapsed-last connector that expands on
			// click, and the closed folder.
			if (dealMatch(element, content, "false", "true", "true", null)) {
				precontent.append(new StringBuffer(
						"<td id='imgNodeTd:").append(comp.getTree()).append(
								element.getId())
						.append("'>")

						.append("<img id='imgNode:").append(
								comp.getTree()).append(element.getId()).append(
								"' onclick=javascript:onclickforexpand() border='0' src='")
						.append(comp.getCollapsedLastNodeContent()).append(
								"' />").append("<img id='imgFolder:").append(
								comp.getTree()).append(element.getId()).append(
								"' object='img:").append(
								element.getNode().getObject()).append(
								"' border='0' src='").append(
								comp.getClosedFolderContent(element.getNode()))
						.append("'>").append("</td>").toString());
			}
			// Leaf that is the last child: a plain last connector and the non-folder icon.
			if (dealMatch(element, content, "false", "false", "true", null)) {
				precontent.append(new StringBuffer(
						"<td id='imgNodeTd:").append(comp.getTree()).append(
						element.getId())
						.append("'>")
						.append("<img id='imgNode:").append(comp.getTree())
						.append(element.getId()).append("' border='0' src='")
						.append(comp.getNoChildrenLastNodeContent()).append(
								"'>")
						.append("<img id='imgFolder:").append(comp.getTree())
						.append(element.getId())
						.append("' border='0' src='").append(
								comp.getNonFolderContent(element.getNode()))
						.append("'>").append("</td>").toString());
			}

			// Label cells by selected state, as in renderForOnlyRoot.
			if (dealMatch(element, content, null, null, null, "true")) {

				if (comp.getNeedCheckBox().equalsIgnoreCase("true")) {
					precontent.append(new StringBuffer(
							"<td><input type='checkbox'  id='checkbox:")
							.append(comp.getTree()).append(element.getId())
							.append("' name='").append("checked_node_")
							.append(comp.getTree()).append("' value='").append(
									element.getNode().getValue()).append(
									"' checkboxLogical='").append(
									comp.getCheckboxLoagical()).append(
									"' onclick='selectChildren();'").append(
									checkOnly).append(
									element.getNode().isNeedCheckBox() ? " checked/>"
											: " />").append("</td>").toString());
				}

				precontent.append(new StringBuffer(
						"<td align='top'  noWrap><a onmouseleave='restoreRight()' title='")
						.append(title).append("' class='").append(
								comp.getTextClass(tree, element.getNode()
										.getType())).append("' id='eaptreea:")
						.append(comp.getTree()).append(element.getId()).append(
								"' href='#javascript:returnFalse() ' onclick=")
						.append("baseLeftClick").append("('").append(
								comp.getTree()).append("','")
						.append(element.getId()).append("');").append(
								comp.getJsMethodForOnclick()).append("('")
						.append(comp.getTree()).append("','").append(
								element.getId()).append("');").append(
								"  oncontextmenu=").append(
								comp.getTextOncontextmenu()).append("('")
						.append(comp.getTree()).append(element.getId())
						.append("');>").toString());

				precontent.append(new StringBuffer("<div id='nodeText:")
						.append(comp.getTree()).append(element.getId()).append(
								"'><font style='").append(comp.getStyle())
						.append("'>").append(element.getName()).append(
								"</font></div></a>").append("</td>").toString());
			}

			if (dealMatch(element, content, null, null, null, "false")) {
				if (comp.getNeedCheckBox().equalsIgnoreCase("true")) {
					precontent.append(new StringBuffer(
							"<td><input type='checkbox'  id='checkbox:")
							.append(comp.getTree()).append(element.getId())
							.append("' name='").append("checked_node_")
							.append(comp.getTree()).append("' value='").append(
									element.getNode().getValue()).append(
									"' checkboxLogical='").append(
									comp.getCheckboxLoagical()).append(
									"' onclick='selectChildren();' ").append(
									checkOnly).append("/>").append("</td>")
							.toString());
				}
				precontent.append(new StringBuffer(
						"<td align='top' noWrap><a onmouseleave='restoreRight()' title='")
						.append(title).append("' class=").append(
								comp.getTextClass(tree, element.getNode()
										.getType())).append(" id='eaptreea:")
						.append(comp.getTree()).append(element.getId()).append(
								"' href='#javascript:returnFalse() ' onclick=")
						.append("baseLeftClick").append("('").append(
								comp.getTree()).append("','")
						.append(element.getId()).append("');").append(
								comp.getJsMethodForOnclick()).append("('")
						.append(comp.getTree()).append("','").append(
								element.getId()).append("');").append(
								"  oncontextmenu=").append(
								comp.getTextOncontextmenu()).append("('")
						.append(comp.getTree()).append(element.getId())
						.append("');>").toString());
				precontent.append(new StringBuffer("<div id='nodeText:")
						.append(comp.getTree()).append(element.getId()).append(
								"'><font style='").append(comp.getStyle())
						.append("'>").append(element.getName()).append(
								"</font></div></a></td>").toString());
			}

			// Returning here keeps the branches below from writing a second set of cells for the
			// same node.
			return;

		}
		// Path outside ALLLOAD mode: the same six connector combinations in a different order,
		// without the extra folder title. This one is collapsed, with children, not last.
		if (dealMatch(element, content, "false", "true", "false", null)) {
			precontent.append(new StringBuffer("<td id='imgNodeTd:").append(
					comp.getTree()).append(element.getId())
					.append("'>")

					.append("<img id='imgNode:").append(comp.getTree())
					.append(element.getId()).append(
							"' onclick=javascript:onclickforexpand() border='0' src='")
					.append(comp.getCollapsedMidNodeContent()).append("' />")
					.append("<img id='imgFolder:").append(comp.getTree())
					.append(element.getId()).append("' object='img:").append(
							element.getNode().getObject()).append(
							"' border='0' src='").append(
							comp.getClosedFolderContent(element.getNode()))
					.append("'>").append("</td>").toString());
		}
		// Expanded, has children, not last: collapses on click and shows the open folder.
		if (dealMatch(element, content, "true", "true", "false", null)) {
			precontent.append(new StringBuffer("<td id='imgNodeTd:").append(
					comp.getTree()).append(element.getId())
					.append("'>")

					.append("<img  id='imgNode:").append(comp.getTree())
					.append(element.getId()).append(
							"' onclick=javascript:onclickforcollapse() src='")
					.append(comp.getExpandedMidNodeContent())
					.append("' border='0' />").append(
							"<img  id='imgFolder:").append(comp.getTree())
					.append(element.getId()).append("' object='img:").append(
							element.getNode().getObject()).append(
							"' border='0' src='").append(
							comp.getOpenFolderContent(element.getNode()))
					.append("'>").append("</td>").toString());
		}

		// Collapsed last child with children: expands on click and shows the closed folder.
		if (dealMatch(element, content, "false", "true", "true", null)) {
			precontent.append(new StringBuffer("<td id='imgNodeTd:").append(
					comp.getTree()).append(element.getId())
					.append("'>")

					.append("<img id='imgNode:").append(comp.getTree())
					.append(element.getId()).append(
							"' onclick=javascript:onclickforexpand() border='0' src='")
					.append(comp.getCollapsedLastNodeContent()).append("' />")
					.append("<img id='imgFolder:").append(comp.getTree())
					.append(element.getId()).append("' object='img:").append(
							element.getNode().getObject()).append(
							"' border='0' src='").append(
							comp.getClosedFolderContent(element.getNode()))
					.append("'>").append("</td>").toString());
		}
		// Expanded last child with children: collapses on click and shows the open folder.
		if (dealMatch(element, content, "true", "true", "true", null)) {
			precontent.append(new StringBuffer("<td id='imgNodeTd:").append(
					comp.getTree()).append(element.getId())
					.append("'>")

					.append("<img  id='imgNode:").append(comp.getTree())
					.append(element.getId()).append(
							"' onclick=javascript:onclickforcollapse() src='")
					.append(comp.getExpandedLastNodeContent()).append(
							"' border='0' />").append("<img id='imgFolder:")
					.append(comp.getTree()).append(element.getId()).append(
							"' object='img:").append(
							element.getNode().getObject()).append(
							"' border='0' src='").append(
							comp.getOpenFolderContent(element.getNode()))
					.append("'>").append("</td>").toString());
		}
		// Leaf that is not last: a plain middle connector with no click handler.
		if (dealMatch(element, content, "false", "false", "false", null)) {
			precontent.append(new StringBuffer("<td id='imgNodeTd:").append(
					comp.getTree()).append(element.getId())
					.append("'>").append("<img id='imgNode:").append(
							comp.getTree()).append(element.getId()).append(
							"' border='0' src='").append(
							comp.getNoChildrenMidNodeContent()).append("'>")
					.append("<img id='imgFolder:").append(comp.getTree())
					.append(element.getId()).append("' border='0' src='")
					.append(comp.getNonFolderContent(element.getNode()))
					.append("'>").append("</td>").toString());
		}
		// Leaf that is the last child: a plain last connector with no click handler.
		if (dealMatch(element, content, "false", "false", "true", null)) {
			precontent.append(new StringBuffer("<td id='imgNodeTd:").append(
					comp.getTree()).append(element.getId())
					.append("'>").append("<img id='imgNode:").append(
							comp.getTree()).append(element.getId()).append(
							"' border='0' src='").append(
							comp.getNoChildrenLastNodeContent()).append("'>")
					.append("<img id='imgFolder:").append(comp.getTree())
					.append(element.getId()).append("' border='0' src='")
					.append(comp.getNonFolderContent(element.getNode()))
					.append("'>").append("</td>").toString());
		}
		// Selected node: the checkbox is pre-checked when the node needs one, followed by the
		// label link.
		if (dealMatch(element, content, null, null, null, "true")) {

			if (comp.getNeedCheckBox().equalsIgnoreCase("true")) {
				precontent.append(new StringBuffer(
						"<td><input type='checkbox'  id='checkbox:").append(
						comp.getTree()).append(element.getId()).append("' name='")
						.append("checked_node_").append(comp.getTree())
						.append("' value='").append(element.getNode().getValue())
						.append("' checkboxLogical='").append(
								comp.getCheckboxLoagical()).append(
								"' onclick='selectChildren();' ").append(
								checkOnly).append(
								element.getNode().isNeedCheckBox() ? " checked/>"
										: " />").append("</td>").toString());
			}

			precontent.append(new StringBuffer(
					"<td align='top' noWrap><a onmouseleave='restoreRight()' title='")
					.append(title).append("'  class='").append(
							comp.getTextClass(tree, element.getNode()
									.getType())).append("' id='eaptreea:")
					.append(comp.getTree()).append(element.getId()).append(
							"' href='#javascript:returnFalse() ' onclick=")
					.append("baseLeftClick").append("('").append(
							comp.getTree()).append("','")
					.append(element.getId()).append("');").append(
							comp.getJsMethodForOnclick()).append("('").append(
							comp.getTree()).append("','")
					.append(element.getId()).append("');").append(
							"  oncontextmenu=").append(
							comp.getTextOncontextmenu()).append("('").append(
							comp.getTree()).append(element.getId()).append(
							"');>").toString());

			precontent.append(new StringBuffer(
					"<div id='nodeText:").append(comp.getTree()).append(
							element.getId()).append("'><font style='").append(
							comp.getStyle()).append("'>").append(
							element.getName()).append("</font></div></a>")
					.append("</td>").toString());
		}
		// Unselected node: the checkbox is never pre-checked.
		if (dealMatch(element, content, null, null, null, "false")) {
			if (comp.getNeedCheckBox().equalsIgnoreCase("true")) {
				precontent.append(new StringBuffer(
						"<td><input type='checkbox'  id='checkbox:").append(
						comp.getTree()).append(element.getId()).append("' name='")
						.append("checked_node_").append(comp.getTree())
						.append("' value='").append(element.getNode().getValue())
						.append("' checkboxLogical='").append(
								comp.getCheckboxLoagical()).append(
								"' onclick='selectChildren();' ").append(
								checkOnly).append(" />").append("</td>")
						.toString());
			}

			precontent.append(new StringBuffer(
					"<td align='top' noWrap><a onmouseleave='restoreRight()' title='")
					.append(title).append("'  class='").append(
							comp.getTextClass(tree, element.getNode()
									.getType())).append("' id='eaptreea:")
					.append(comp.getTree()).append(element.getId()).append(
							"' href='#javascript:returnFalse() ' onclick=")
					.append("baseLeftClick").append("('").append(
							comp.getTree()).append("','")
					.append(element.getId()).append("');").append(
							comp.getJsMethodForOnclick()).append("('").append(
							comp.getTree()).append("','")
					.append(element.getId()).append("');").append(
							"  oncontextmenu=").append(
							comp.getTextOncontextmenu()).append("('").append(
							comp.getTree()).append(element.getId()).append(
							"');>").toString());
			precontent.append(new StringBuffer(
					"<div id='nodeText:").append(comp.getTree()).append(
							element.getId()).append("'><font style='").append(
							comp.getStyle()).append("'>").append(
							element.getName()).append("</font></div></a>")
					.append("</td>").toString());
		}

	}
	
	/**
	 * A single TreeMatch reused for every dealMatch call on this renderer.
	 */
	TreeMatch match = new TreeMatch();
	/**
	 * 判断是否加载自定义类资源
	 * @param element 节点包装类
	 * @param content
	 * @param expanded 节点是否展开
	 * @param hasChildren 是否有子节点
	 * @param isLastChild 是否是兄弟节点中的最后一个
	 * @param selected 是否已选择
	 * @return 可以加载自定义内容 true
	 */
	private boolean dealMatch(ITreeIteratorElement element,
			ServletRequest content, String expanded, String hasChildren,
			String isLastChild, String selected) {
		// Clearing first drops the conditions left by the previous call. Only non-null arguments
		// become conditions, so dealMatch(e, req, "false", "true", "true", null) matches a
		// collapsed last child with children whatever its selection.
		match.release();
		match.setElement(element);
		match.setRequest(content);
		if(matcherClass != null)
			match.setMatcherClass(matcherClass);
		if(matcherName != null)
			match.setMatcherName(matcherName);
		if (expanded != null)
			match.setExpanded(expanded);
		if (hasChildren != null)
			match.setHasChildren(hasChildren);
		if (isLastChild != null)
			match.setIsLastChild(isLastChild);
		if (selected != null)
			match.setSelected(selected);

		// Any exception while matching is logged and treated as no match, so that branch's cells
		// are not drawn; the matcher is released on both paths.
		try {
			boolean flag = match.matchForTree();
			match.release();
			return flag;
		} catch (Exception e) {
			match.release();
			LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
			match.release();
			return false;
		}

	}

	/**
	 * Writes one indentation cell per ancestor level from the element's indentation profile, top
	 * down. A vertical line marks an ancestor that is not a last child, and blank space marks one
	 * that is. Example: profile [false, true] gives a line cell, then a blank cell.
	 */
	private void renderExContent(ITreeIteratorElement element, TreeComp comp) {
		Iterator indentationProfileIterator = element.getIndendationProfile()
				.iterator();
		while (indentationProfileIterator.hasNext()) {
			if ((!(Boolean) indentationProfileIterator.next())) {
				precontent.append(new StringBuffer("<td><img border='0' src='").append(
						comp.getVerticalLineContent()).append("'></td>")
						.toString());
			} else {

				precontent.append(new StringBuffer("<td><img border='0' src='").append(
						comp.getBlankSpaceContent()).append("'></td>")
						.toString());
			}
		}
	}

	/**
	 * The flag that makes renderForNext return null while it is true.
	 */
	public boolean isFirst() {
		return isFirst;
	}

	/**
	 * Must be set to false before renderForNext produces any output.
	 */
	public void setFirst(boolean isFirst) {
		this.isFirst = isFirst;
	}

}
