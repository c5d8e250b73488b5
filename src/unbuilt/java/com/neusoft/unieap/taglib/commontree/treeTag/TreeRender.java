/*
 * Builds the HTML markup for a tree tag by walking an ITree and appending nested div and table
 * fragments to one shared buffer. render produces the whole tree in one pass. renderForNext
 * re-renders one node and its descendants, and returns null until setFirst(false) has been called.
 * Each node gets an opening div carrying its state as attributes, then a one-row table built by
 * renderExContent (indent cells) and by renderContent or renderForOnlyRoot (expander icon, folder
 * icon, optional checkbox and link). dealMatch, using the shared TreeMatch, chooses which markup
 * variant applies. printEndForParent closes ancestor divs, using lastChildrenList, which only
 * render fills.
 */
package com.neusoft.unieap.taglib.commontree.treeTag;

import com.neusoft.unieap.taglib.commontree.tree.itf.ITree;
import com.neusoft.unieap.taglib.commontree.tree.itf.ITreeIteratorElement;
import com.neusoft.unieap.taglib.commontree.tree.itf.ITreeNode;
import com.neusoft.unieap.taglib.commontree.util.TreeUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.servlet.ServletRequest;

/**
 * All output and bookkeeping live in instance fields: the buffer, lastChildrenList,
 * selectItemForModel2 and the shared match object. An instance therefore carries state from one
 * call to the next, and must not be used by two threads at once.
 */
public class TreeRender {
	// 渲染好之后的html字符串
	private StringBuffer precontent = new StringBuffer("");
	// Render时使用的textMatchClass的名字
	private String matcherClass = null;
	// Render时使用的textMatchClass的name
	private String matcherName = null;
	// 为true时renderForNext不渲染，直接返回null
	private boolean isFirst = true;
	// 被选中节点的id，以%分隔，输出到隐藏域initselect中
	private String selectItemForModel2 = "";

	/**
	 * Returns HTML for the node with the given id plus all of its descendants, in tree-iterator
	 * order. It returns null while isFirst is true. Matcher settings are copied from comp first,
	 * so dealMatch sees the current tag's matcher during this call.
	 */
	public String renderForNext(ITree tree, TreeComp comp,
			ServletRequest request, String id) {

		// Levels are calculated and matcher settings are copied even when the method then returns
		// null, so these side effects happen on every call.
		if (comp.isNeedCalculateLevel()) {
			TreeUtil.calculateEveryNodeLevel(tree);
		}
		this.matcherClass = comp.getMatcherClass();
		this.matcherName = comp.getMatcherName();
		// isFirst starts as true and only setFirst changes it, so the caller must call
		// setFirst(false) before this method produces output.
		if (this.isFirst) {
			return null;
		}
		// Unlike render, this call discards earlier buffer content, so the returned string holds
		// only this subtree.
		this.precontent = new StringBuffer("");
		List children = new ArrayList();
		// Exceptions from collecting descendants are printed and ignored. Rendering then goes on
		// with whatever getAllNode had added before the failure, or with just the node itself.
		try {
			this.getAllNode(tree, id, children);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Only the exact string "true" includes the root in the iteration, and getIncludeRootNode
		// must not return null, since equals is called on it.
		Iterator treeIterator = tree.iterator(comp.getIncludeRootNode().equals(
				"true") ? true : false);
		while (treeIterator.hasNext()) {
			ITreeIteratorElement element = (ITreeIteratorElement) treeIterator
					.next();
			String extentInfo = new StringBuffer(" level='").append(
					element.getNode().getLevel()).append("' ").toString();
			String parentid = element.getNode().getParent() == null ? "null"
					: element.getNode().getParent().getId();
			String nodeState = element.isExpanded() ? "expand" : "collapse";
			// The whole tree is still iterated, and nodes outside the subtree are skipped.
			// isInChildren scans the descendant list linearly, so the cost is roughly tree size
			// times subtree size.
			if (this.isInChildren(children, element.getId())
					|| element.getId().equals(id)) {
				// The requested node is marked isExpand='true'. Its descendants get
				// isExpand='false', while nodeState still follows each element's own expanded
				// flag.
				if (element.getId().equals(id)) {
					this.precontent.append(new StringBuffer("<div  ").append(
							extentInfo).append(" id='").append(comp.getTree())
							.append(element.getId()).append("'")
							.append("needCheckBox='").append(
									comp.getNeedCheckBox()).append("'")
							.append(" treeFlag='").append(comp.getTree())
							.append("'").append(" isLastChildren='").append(
									element.isLastChild()).append("'").append(
									" isSelected='").append(
									element.isSelected()).append("'").append(
									" hasChildren='").append(
									element.getNode().hasChildren()).append(
									"'").append(" parentid='").append(
									comp.getTree()).append(parentid).append("'").append(
									" nodevalue='").append(
									element.getNode().getValue())
							.append("'").append(" nodetooltip='").append(
									element.getNode().getToolTip())
							.append("'").append(" nodeobject='").append(
									element.getNode().getObject().toString())
							.append("'").append(" nodetype='").append(
									element.getNode().getType()).append("'")
							.append(" nodename='").append(
									element.getNode().getName()).append("'")
							.append("isExpand='true'").append(" nodeState='")
							.append(nodeState).append("'>").toString());

				} else {
					this.precontent.append(new StringBuffer("<div ").append(
							extentInfo).append(" id='").append(comp.getTree())
							.append(element.getId()).append("'")
							.append("needCheckBox='").append(
									comp.getNeedCheckBox()).append("'")
							.append(" treeFlag='").append(comp.getTree())
							.append("'").append(" isLastChildren='").append(
									element.isLastChild()).append("'").append(
									" isSelected='").append(
									element.isSelected()).append("'").append(
									" hasChildren='").append(
									element.getNode().hasChildren()).append(
									"'").append(" parentid='").append(
									comp.getTree()).append(parentid).append("'").append(
									" nodevalue='").append(
									element.getNode().getValue())
							.append("'").append(" nodetooltip='").append(
									element.getNode().getToolTip())
							.append("'").append(" nodeobject='").append(
									element.getNode().getObject().toString())
							.append("'").append(" nodetype='").append(
									element.getNode().getType()).append("'")
							.append(" nodename='").append(
									element.getNode().getName()).append("'")
							.append("isExpand='false'").append(" nodeState='")
							.append(nodeState).append("'>").toString());
				}

				// Each node's visible row is a single-row borderless table: first the indentation
				// cells, then the icon, checkbox and text cells.
				this.precontent.append("<table border='0' cellspacing='0' cellpadding='0'><tr>");
				this.renderExContent(element, comp);
				this.renderContent(tree, element, comp, request);
				this.precontent.append("</tr></table>");
				// A collapsed node closes its own div at once, since no children will be nested
				// inside it. lastChildrenList is only filled by render, so the ancestor closing
				// done here depends on what an earlier render on this instance left in that list.
				if (!element.isExpanded()) {
					this.precontent.append("</div>");
					this.printEndForParent(element);
					continue;
				}
				// A node with children that is expanded keeps its div open, so the following
				// descendant divs nest inside it. Leaves close at once.
				if (element.getNode().getChildren() == null
						|| element.getNode().getChildren().isEmpty()) {

					this.precontent.append("</div>");
					this.printEndForParent(element);
				}
			}

		}
		// Only the subtree fragment is returned: no wrapper div and no hidden initselect input,
		// unlike render.
		return this.precontent.toString();
	}

	/**
	 * Collects every descendant of the node with the given id into children, depth first in
	 * pre-order, and returns that same list. The node itself is not added.
	 */
	private List getAllNode(ITree tree, String id, List children) {
		// An unknown id prints a message and adds nothing. findNode is called again below, so it
		// is looked up twice for a found node.
		if (tree.findNode(id) == null) {
			System.out.println(new StringBuffer(String.valueOf(id))
					.append("is missing").toString());
			return children;
		}
		List temp = tree.findNode(id).getChildren();
		if (temp == null || temp.size() == 0) {
			return children;
		}
		// Each child is added before its own subtree. For A with children B and C, where B has
		// child D, the list becomes [B, D, C].
		for (int i = 0; i < temp.size(); i++) {
			children.add(temp.get(i));
			this.getAllNode(tree, ((ITreeNode) temp.get(i)).getId(), children);
		}
		return children;
	}

	/**
	 * Linear search of the list by node id; it returns true at the first match and false for an
	 * empty list. Elements must be ITreeNode or the cast fails.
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
	 * Renders the entire tree by appending to the existing buffer, which render does not reset. It
	 * wraps the output in a virtualcatalog header and ends it with a hidden input listing selected
	 * node ids. It also records last-child elements so printEndForParent can close ancestor divs.
	 */
	public String render(ITree tree, TreeComp comp, ServletRequest content) {
		if (comp.isNeedCalculateLevel()) {
			TreeUtil.calculateEveryNodeLevel(tree);
		}
		Set select = null;
		Set exSelect = null;
		this.matcherClass = comp.getMatcherClass();
		this.matcherName = comp.getMatcherName();

		// As in renderForNext, only the exact string "true" includes the root, and
		// getIncludeRootNode must not be null.
		Iterator treeIterator = tree.iterator(comp.getIncludeRootNode().equals(
				"true") ? true : false);
		// Header block whose id is the tree name followed by "virtualcatalog", e.g. tree "org"
		// gives "orgvirtualcatalog". It is written before any node.
		this.precontent.append(new StringBuffer("<div id='").append(
				comp.getTree()).append("virtualcatalog'>").append("<table>")
				.append("<tr>").append("<td>").append("</td>").append("</tr>")
				.append("</table>").toString());

		while (treeIterator.hasNext()) {
			ITreeIteratorElement element = (ITreeIteratorElement) treeIterator
					.next();
			String extentInfo = new StringBuffer(" level='").append(
					element.getNode().getLevel()).append("' ").toString();
			// With a filter, rejected elements are skipped here by advancing the same iterator.
			// extentInfo is rebuilt because element may now be a later node.
			if (tree.getFilter() != null) {
				while (!(tree.getFilter().accept(tree, element))
						&& treeIterator.hasNext()) {
					element = (ITreeIteratorElement) treeIterator.next();
				}
				extentInfo = new StringBuffer(" level='").append(
						element.getNode().getLevel()).append("' ").toString();
			}
			// The skip loop also stops when the iterator runs out, so the element it ends on may
			// still be rejected. This second accept check keeps such an element from being
			// rendered.
			if ((tree.getFilter() != null && tree.getFilter().accept(tree,
					element))
					|| (tree.getFilter() == null)) {
				// Selected ids are joined with a trailing "%" each, e.g. nodes a and b give
				// "a%b%". The field is never cleared here, so repeated renders on one instance
				// keep adding to it.
				if (element.isSelected()) {
					this.selectItemForModel2 = (new StringBuffer(String
							.valueOf(this.selectItemForModel2))).append(
							element.getId()).append("%").toString();
				}
				String parentid = element.getNode().getParent() == null ? "null"
						: element.getNode().getParent().getId();
				// Last children are recorded before their row is written. printEndForParent,
				// reached through a descendant, can then find a parent that is itself a last
				// child.
				if (element.isLastChild()) {
					this.lastChildrenList.add(element);
				}
				String nodeState = null;
				// In ALLLOAD mode the state comes from the "select" and "exSelect" sets in
				// getSelectForModel2, not from the element: the node is "expand" if its id is in
				// either set. Both sets must be present in the map, or contains fails on null.
				if (comp.getMode().equalsIgnoreCase("ALLLOAD")) {
					select = (Set) comp.getSelectForModel2().get("select");
					exSelect = (Set) comp.getSelectForModel2()
							.get("exSelect");
					tree.getSelectedNodes();
					if (!select.contains(element.getNode().getId())
							&& !exSelect.contains(element.getNode().getId())) {
						nodeState = "collapse";
					} else {
						nodeState = "expand";
					}
				} else {
					nodeState = element.isExpanded() ? "expand" : "collapse";
				}

				// The start tag is left open here (no closing ">"), so the ALLLOAD branch below
				// can still add a style attribute to it.
				this.precontent.append(new StringBuffer("<div ").append(
						extentInfo).append(" id='").append(
						comp.getTree()).append(element.getId()).append("'")
						.append(" isLastChildren='").append(
								element.isLastChild()).append("'").append(
								" isSelected='").append(element.isSelected())
						.append("'").append("needCheckBox='").append(
								comp.getNeedCheckBox()).append("'").append(
								" treeFlag='").append(comp.getTree()).append(
								"'").append(" hasChildren='").append(
								element.getNode().hasChildren()).append("'")
						.append(" parentid='").append(comp.getTree()).append(parentid).append(
								"'").append(" nodevalue='").append(
								element.getNode().getValue()).append("'")
						.append(" nodetooltip='").append(
								element.getNode().getToolTip()).append("'")
						.append(" nodeobject='").append(
								element.getNode().getObject().toString())
						.append("'").append(" nodetype='").append(
								element.getNode().getType())
						.append("'").append(" nodename='").append(
								element.getNode().getName()).append("'")
						.append(" isExpand='").append(element.isExpanded())
						.append("'").append("nodeState='")
						.append(nodeState).append("'").toString());
				
				// In ALLLOAD mode a node whose id is in neither set, and which is not a direct
				// child of the root, is hidden with display:none. Direct children of the root
				// always stay visible.
				if(comp.getMode().equalsIgnoreCase("allload")){
					select = (Set)comp.getSelectForModel2().get("select");
					exSelect = (Set)comp.getSelectForModel2().get("exSelect");
					if(!select.contains(element.getNode().getId()) && !exSelect.contains(element.getNode().getId()) 
							&& !tree.getRoot().getChildren().contains(element.getNode())){
						this.precontent.append("style='display:none;'");
					}
				}

				// Closes the start tag of the node div.
				this.precontent.append(">");

				this.precontent
						.append("<table border='0' cellspacing='0' cellpadding='0'>")
						.append("<tr>");
				// When the root has no children, the single accepted element gets the special
				// root-only row, and the loop stops after it.
				if (tree.getRoot().getChildren().isEmpty()) {
					this.renderForOnlyRoot(tree, element, comp, content);
					this.precontent.append("</tr></table></div>");
					break;
				}
				this.renderExContent(element, comp);
				this.renderContent(tree, element, comp, content);
				this.precontent.append("</tr></table>");
				// Same closing rule as in renderForNext. A collapsed node closes its div, and
				// printEndForParent then closes any ancestors for which this was the final
				// descendant.
				if (!element.isExpanded()) {
					this.precontent.append("</div>");
					this.printEndForParent(element);
					continue;
				}

				// Leaves close their div here. Expanded nodes with children stay open until their
				// last descendant triggers printEndForParent.
				if (element.getNode().getChildren() == null
						|| element.getNode().getChildren().isEmpty()) {

					this.precontent.append("</div>");
					this.printEndForParent(element);
				}
			}
		}
		// Closing tags written after the last node, closing the outer markup.
		this.precontent.append("</div>").append("</td>").append("</tr>")
				.append("</table>");
		// The hidden input's id is the tree name plus "initselect", and its value is the
		// "%"-joined id list built up during the loop.
		this.precontent.append(new StringBuffer("<input id='").append(
				comp.getTree()).append("initselect' type='hidden' value='")
				.append(this.selectItemForModel2).append("'/>").toString());
		return this.precontent.toString();
	}

	
	/**
	 * Writes the row for a root that has no children: fixed no-children icons with no expand or
	 * collapse handler, then checkbox and link cells. dealMatch chooses between the selected and
	 * unselected variants.
	 */
	private void renderForOnlyRoot(ITree tree, ITreeIteratorElement element,
			TreeComp comp, ServletRequest content) {
		// Checkbox attributes: a node that does not need a checkbox gets one that is disabled and
		// hidden. A read-only one is only disabled. Otherwise it carries hasChanged='false'.
		String checkOnly = " hasChanged='false' ";
		if (!element.getNode().isNeedCheckBox()) {
			checkOnly = "disabled  style='display:none'";
		} else if (element.getNode().isCheckBoxReadOnly()) {
			checkOnly = "  disabled ";
		}
		// getToolTip must not return null, because equalsIgnoreCase is called on it. An empty
		// tooltip yields an empty title.
		String title = element.getNode().getToolTip().equalsIgnoreCase("") ? ""
				: element.getNode().getToolTip();

		// The icon cell always uses the no-children-last image and the non-folder icon, since this
		// root has no children to expand.
		this.precontent.append(new StringBuffer("<td id='imgNodeTd:").append(
				comp.getTree()).append(element.getId()).append("'>").append(
				"<img id='imgNode:").append(comp.getTree()).append(
				element.getId()).append("' border='0' src='").append(
				comp.getNoChildrenLastNodeContent()).append("'>").append(
				"<img id='imgFolder:").append(comp.getTree()).append(
				element.getId()).append("' border='0' src='").append(
				comp.getNonFolderContent(element.getNode())).append("'>")
				.append("</td>").toString());
		// Variant for the case where dealMatch accepts selected "true". Here the checkbox is
		// written as checked whenever the node needs a checkbox.
		if (this.dealMatch(element, content, null, null, null, "true")) {
			if (comp.getNeedCheckBox().equalsIgnoreCase("true")) {
				this.precontent.append(new StringBuffer(
						"<td><input type='checkbox'  id='checkbox:").append(
						comp.getTree()).append(element.getId()).append("' name='")
						.append("checked_node_").append(
								comp.getTree()).append("' value='").append(
								element.getNode().getValue()).append("' ")
						.append(
								"checkboxLogical='"
										+ comp.getCheckboxLoagical() + "' ")
						.append("onclick='selectChildren();'").append(checkOnly)
						.append(
								element.getNode().isNeedCheckBox() ? " checked/>"
										: " />").append("</td>").toString());
			}
			this.precontent.append(new StringBuffer(
					"<td align='top' noWrap><a onmouseleave='restoreRight()' title='")
					.append(title)
					.append("'  ")
					.append("class='")
					.append(comp.getTextClass(tree, element.getNode().getType()))
					.append("' ").append("id='")
					.append("eaptreea:").append(comp.getTree())
					.append(element.getId()).append("' ").append("href='")
					.append("#javascript:returnFalse()").append(
							" ' onclick=")
					.append("baseLeftClick").append("('")
					.append(comp.getTree()).append("'").append(",").append("'")
					.append(element.getId()).append("')").append(";").append(
							comp.getJsMethodForOnclick()).append("('").append(
							comp.getTree()).append("'").append(",").append("'")
					.append(element.getId()).append("')").append(";").append(
							"  oncontextmenu=").append(
							comp.getTextOncontextmenu()).append("('").append(
							comp.getTree()).append(element.getId()).append(
							"');").append(">").toString());
			this.precontent.append(new StringBuffer(
					"<div id='").append("nodeText:").append(
					comp.getTree()).append(element.getId()).append("'>").append(
					"<font style='").append(comp.getStyle()).append("'>")
					.append(element.getName()).append("</font>").append("</div>")
					.toString());
			this.precontent.append(new StringBuffer("</a>").append("</td>")
					.toString());
		}
		// Variant for selected "false". It has the same checkbox and link markup but never a
		// checked attribute. If dealMatch accepts both variants, both are written.
		if (this.dealMatch(element, content, null, null, null, "false")) {
			if (comp.getNeedCheckBox().equalsIgnoreCase("true")) {
				this.precontent.append(new StringBuffer(
						"<td><input type='checkbox'  id='checkbox:").append(
						comp.getTree()).append(element.getId()).append("' name='")
						.append("checked_node_").append(
								comp.getTree()).append("' value='").append(
								element.getNode().getValue()).append("' ")
						.append(
								"checkboxLogical='"
										+ comp.getCheckboxLoagical() + "' ")
						.append("onclick='selectChildren();'").append(checkOnly)
						.append(" />").append("</td>").toString());
			}
			this.precontent.append(new StringBuffer(
					"<td align='top' noWrap><a onmouseleave='restoreRight()' title='")
					.append(title)
					.append("'  ")
					.append("class='")
					.append(comp.getTextClass(tree, element.getNode().getType()))
					.append("' ").append("id='")
					.append("eaptreea:").append(comp.getTree())
					.append(element.getId()).append("' ").append("href='")
					.append("#javascript:returnFalse()").append(
							" ' onclick=")
					.append("baseLeftClick").append("('")
					.append(comp.getTree()).append("'").append(",").append("'")
					.append(element.getId()).append("')").append(";").append(
							comp.getJsMethodForOnclick()).append("('").append(
							comp.getTree()).append("'").append(",").append("'")
					.append(element.getId()).append("')").append(";").append(
							"  oncontextmenu=").append(
							comp.getTextOncontextmenu()).append("('").append(
							comp.getTree()).append(element.getId()).append(
							"');").append(">").toString());
			this.precontent.append(new StringBuffer(
					"<div id='").append("nodeText:").append(
					comp.getTree()).append(element.getId()).append("'>").append(
					"<font style='").append(comp.getStyle()).append("'>")
					.append(element.getName()).append("</font>").append("</div>")
					.toString());
			this.precontent.append(new StringBuffer("</a>").append("</td>")
					.toString());
		}

	}

	/**
	 * Elements recorded by render because they are the last child of their parent.
	 * printEndForParent searches it by id to walk upward. renderForNext never adds to it.
	 */
	private List lastChildrenList = new ArrayList();

	
	/**
	 * Called after a node's own div is closed. If the node is its parent's last child, it closes
	 * the parent's div and repeats upward while each parent is also a recorded last child.
	 * Example: root > A (last) > B (last leaf). B's call closes A's div, then A's call appends
	 * nothing for the root-level parent.
	 */
	private void printEndForParent(ITreeIteratorElement element) {
		// Only a last child ends its parent's block; other children leave the parent div open for
		// later siblings.
		if (!element.isLastChild()) {
			return;
		}
		// An element with no parent is the root itself. Its own extra closing div is appended
		// here.
		if (element.getNode().getParent() == null) {
			this.precontent.append("</div>");
			return;
		}
		// When the parent is the root (its parent is null), no closing div is appended for it.
		if (element.getNode().getParent().getParent() != null) {
			this.precontent.append("</div>");
		}

		if (this.lastChildrenList.isEmpty()) {
			return;
		}
		// The recursion stops when the list is empty or when the parent was not recorded as a last
		// child.
		ITreeIteratorElement tempE = this.isInLastChildrenList(element.getNode()
				.getParent());
		if (tempE == null) {
			return;
		}
		this.printEndForParent(tempE);

	}

	/**
	 * Finds the recorded element whose id equals the node's id. It returns null for a null node or
	 * when there is no match.
	 */
	private ITreeIteratorElement isInLastChildrenList(ITreeNode node) {
		ITreeIteratorElement element = null;
		if (node == null) {
			return element;
		}
		Iterator it = this.lastChildrenList.listIterator();
		ITreeIteratorElement temp;
		while (it.hasNext()) {
			temp = (ITreeIteratorElement) it.next();
			if (temp.getId().equals(node.getId())) {
				element = temp;
				return element;
			}
		}
		return element;
	}

	

/**
 * 组成每一个节点的可以点击的图标，如“+”,“-”,等
 * @param tree ITree对象
 * @param element ITreeIteratorElement对象
 * @param comp TreeComp标签对象
 * @param content request
 */
	private void renderContent(ITree tree, ITreeIteratorElement element,
			TreeComp comp, ServletRequest content) {
		// Same checkbox attribute rules as in renderForOnlyRoot.
		String checkOnly = " hasChanged='false' ";
		if (!element.getNode().isNeedCheckBox()) {
			checkOnly = "disabled  style='display:none'";
		} else if (element.getNode().isCheckBoxReadOnly()) {
			checkOnly = "  disabled ";
		}
		String title = element.getNode().getToolTip().equalsIgnoreCase("") ? ""
				: element.getNode().getToolTip();
		// ALLLOAD mode chooses the expander and folder images from the "select" set instead of
		// from which expanded combination matched. Only combinations with expanded "true" are
		// tested here for nodes with children.
		if (comp.getMode().equalsIgnoreCase("ALLLOAD")) {
			Set select = (Set) comp.getSelectForModel2().get("select");

			// Arguments after the request are expanded, hasChildren and isLastChild, passed as the
			// strings "true" or "false". Here they are true, true and false.
			if (this.dealMatch(element, content, "true", "true", "false", null)) {
				// An id missing from select gets the collapsed image with onclickforexpand and a
				// closed folder. A selected id gets the expanded image with onclickforcollapse and
				// an open folder.
				if (!select.contains(element.getId())) {
					this
							.precontent
							.append(
									new StringBuffer("<td id='imgNodeTd:")
											.append(comp.getTree()).append(
													element.getId()).append(
													"'>")
											.append("<img " + "id='imgNode:")
											.append(comp.getTree()).append(
													element.getId())
											.append(
													"' "
															+ "onclick=javascript:onclickforexpand() "
															+ "border='0' src='")
											.append(
													comp
															.getCollapsedMidNodeContent())
											.append("'" + " />").append(
													"<img id='imgFolder:")
											.append(comp.getTree()).append(
													element.getId()).append(
													"' object='img:").append(
													element.getNode()
															.getObject())
											.append("' " + "border='0' src='")
											.append(
													comp
															.getClosedFolderContent(element
																	.getNode()))
											.append("'>").append("</td>")
											.toString());
				} else {
					this
							.precontent
							.append(
									new StringBuffer("<td id='imgNodeTd:")
											.append(comp.getTree()).append(
													element.getId()).append(
													"'>")
											.append("<img  id='imgNode:")
											.append(comp.getTree()).append(
													element.getId())
											.append(
													"' "
															+ "onclick=javascript:onclickforcollapse() "
															+ "src='")
											.append(
													comp
															.getExpandedMidNodeContent())
											.append("'" + " border='0' />")
											.append("<img  id='imgFolder:")
											.append(comp.getTree()).append(
													element.getId()).append(
													"' object='img:").append(
													element.getNode()
															.getObject())
											.append("' " + "border='0' src='")
											.append(
													comp
															.getOpenFolderContent(element
																	.getNode()))
											.append("'>").append("</td>")
											.toString());
				}
			}
			// Same choice for the combination with isLastChild "true", using the last-node images
			// instead of the mid-node ones.
			if (this.dealMatch(element, content, "true", "true", "true", null)) {
				if (!select.contains(element.getId())) {
					this
							.precontent
							.append(
									new StringBuffer("<td id='imgNodeTd:")
											.append(comp.getTree()).append(
													element.getId()).append(
													"'>")
											.append("<img " + "id='imgNode:")
											.append(comp.getTree()).append(
													element.getId())
											.append(
													"' "
															+ "onclick=javascript:onclickforexpand() "
															+ "border='0' src='")
											.append(
													comp
															.getCollapsedLastNodeContent())
											.append("' />").append(
													"<img id='imgFolder:")
											.append(comp.getTree()).append(
													element.getId()).append(
													"' object='img:").append(
													element.getNode()
															.getObject())
											.append("' "
															+ "border='0' src='")
											.append(
													comp
															.getClosedFolderContent(element
																	.getNode()))
											.append("'>").append("</td>")
											.toString());
				} else {
					this
							.precontent
							.append(
									new StringBuffer("<td id='imgNodeTd:")
											.append(comp.getTree()).append(
													element.getId()).append(
													"'>")
											.append(
													"<img  id='imgNode:")
											.append(comp.getTree())
											.append(
													element.getId())
											.append(
													"' "
															+ "onclick=javascript:onclickforcollapse() "
															+ "src='")
											.append(
													comp
															.getExpandedLastNodeContent())
											.append("'" + " border='0' />")
											.append(
													"<img id='imgFolder:")
											.append(comp.getTree()).append(
													element.getId()).append(
													"' object='img:").append(
													element.getNode()
															.getObject())
											.append("' title='img:").append(
													element.getName()).append(
													"'" + " border='0' src='")
											.append(
													comp
															.getOpenFolderContent(element
																	.getNode()))
											.append("'>").append("</td>")
											.toString());
				}
			}
			// Leaf combinations (expanded and hasChildren "false") get static icons with no click
			// handler: mid-node here, last-node in the next check.
			if (this.dealMatch(element, content, "false", "false", "false",
					null)) {
				this
						.precontent
						.append(
								new StringBuffer("<td id='imgNodeTd:").append(
										comp.getTree()).append(element.getId())
										.append("'>").append("<img id='imgNode:")
										.append(comp.getTree()).append(
												element.getId()).append(
												"' border='0' src='").append(
												comp
														.getNoChildrenMidNodeContent())
										.append("'>").append(
												"<img id='imgFolder:").append(
												comp.getTree()).append(
												element.getId()).append(
												"' border='0' src='").append(
												comp.getNonFolderContent(element
														.getNode())).append(
												"'>").append("</td>")
										.toString());
			}
			if (this.dealMatch(element, content, "false", "false", "true", null)) {
				this
						.precontent
						.append(
								new StringBuffer("<td id='imgNodeTd:").append(
										comp.getTree()).append(element.getId())
										.append("'>").append("<img id='imgNode:")
										.append(comp.getTree()).append(
												element.getId()).append(
												"' border='0' src='").append(
												comp
														.getNoChildrenLastNodeContent())
										.append("'>").append(
												"<img id='imgFolder:").append(
												comp.getTree()).append(
												element.getId()).append(
												"' border='0' src='").append(
												comp.getNonFolderContent(element
														.getNode())).append(
												"'>").append("</td>")
										.toString());
			}
			// Text cell for the selected "true" variant. The checkbox is added only when
			// comp.getNeedCheckBox() equals "true", ignoring case.
			if (this.dealMatch(element, content, null, null, null, "true")) {
				if (comp.getNeedCheckBox().equalsIgnoreCase("true")) {
					this
							.precontent
							.append(
									new StringBuffer(
											"<td><input type='checkbox'  id='checkbox:")
											.append(comp.getTree()).append(
													element.getId()).append(
													"' name='").append(
													"checked_node_")
											.append(comp.getTree())
											.append("' value='").append(
													element.getNode().getValue())
											.append("' ").append(
													"checkboxLogical='"
															+ comp
																	.getCheckboxLoagical()
															+ "' ").append(
													"onclick='selectChildren();'")
											.append(checkOnly).append(
													element.getNode()
															.isNeedCheckBox() ? " checked/>"
															: " />").append(
													"</td>").toString());
				}
				// The link's onclick first calls baseLeftClick with the tree name and node id as
				// two arguments, then the tag's configured onclick function with the same two. The
				// context-menu function receives tree name and id joined into one string.
				this.precontent.append(new StringBuffer(
						"<td align='top'  noWrap><a onmouseleave='restoreRight()' title='").append(
						title)
						.append(
								"' ").append("class='").append(
								comp.getTextClass(tree, element.getNode().getType())).append("' ")
						.append("id='").append("eaptreea:")
						.append(comp.getTree()).append(element.getId()).append(
								"' ").append("href='").append(
								"#javascript:returnFalse()").append(
								" ' onclick=").append(
								"baseLeftClick").append(
								"('").append(comp.getTree()).append(
								"'").append(",").append("'").append(
								element.getId()).append("')").append(";")
						.append(comp.getJsMethodForOnclick())
						.append("('").append(comp.getTree()).append(
								"'").append(",").append("'").append(
								element.getId()).append("')").append(";")
						.append("  oncontextmenu=").append(
								comp.getTextOncontextmenu()).append("('")
						.append(comp.getTree()).append(element.getId())
						.append("');").append(">").toString());
				// The visible name sits in a div whose id is "nodeText:" plus tree name plus node
				// id, e.g. "nodeText:org12".
				this.precontent.append(new StringBuffer("<div id='").append(
						"nodeText:").append(comp.getTree())
						.append(element.getId()).append("'>").append(
								"<font style='").append(comp.getStyle())
						.append("'>").append(element.getName()).append(
								"</font></div></a>").append("</td>")
						.toString());
			}
			// Unselected variant: same cells, with the checkbox never written as checked.
			if (this.dealMatch(element, content, null, null, null, "false")) {
				if (comp.getNeedCheckBox().equalsIgnoreCase("true")) {
					this
							.precontent
							.append(
									new StringBuffer(
											"<td><input type='checkbox'  id='checkbox:")
											.append(comp.getTree()).append(
													element.getId()).append(
													"' name='").append(
													"checked_node_")
											.append(comp.getTree())
											.append("' value='").append(
													element.getNode().getValue())
											.append("' ").append(
													"checkboxLogical='"
															+ comp
																	.getCheckboxLoagical()
															+ "' ").append(
													"onclick='selectChildren();' ")
											.append(checkOnly).append(
													"/></td>").toString());
				}
				// In this variant the class attribute value is written without quotes, unlike the
				// other link variants.
				this.precontent.append(new StringBuffer(
						"<td align='top' noWrap><a onmouseleave='restoreRight()' title='").append(
						title)
						.append(
								"' ").append("class=")
						.append(comp.getTextClass(tree, element.getNode().getType())).append(" ").append(
								"id='").append("eaptreea:").append(
								comp.getTree()).append(element.getId()).append(
								"' ").append(
								"href='").append("#javascript:returnFalse()")
						.append(" ' onclick=").append(
								"baseLeftClick").append("('")
						.append(comp.getTree()).append("'").append(",")
						.append("'").append(element.getId()).append("')")
						.append(";").append(comp.getJsMethodForOnclick())
						.append("('").append(comp.getTree())
						.append("'").append(",").append("'").append(
								element.getId()).append("')").append(";")
						.append("  oncontextmenu=").append(
								comp.getTextOncontextmenu()).append("('")
						.append(comp.getTree()).append(element.getId()).append(
								"');").append(">").toString());
				this.precontent
						.append(new StringBuffer("<div id='").append(
								"nodeText:").append(
								comp.getTree()).append(element.getId()).append(
								"'>").append("<font style='").append(
								comp.getStyle()).append("'>").append(
								element.getName()).append("</font></div></a>")
								.append("</td>").toString());
			}
		} else {
			// Outside ALLLOAD mode each expander image follows the matched combination directly.
			// Here it is collapsed (expanded "false"), has children, and is not last, giving the
			// collapsed-mid image with onclickforexpand.
			if (this
					.dealMatch(element, content, "false", "true", "false", null)) {
				this
						.precontent
						.append(
								new StringBuffer("<td id='imgNodeTd:").append(
										comp.getTree()).append(element.getId())
										.append("'>").append("<img " + "id='imgNode:")
										.append(comp.getTree()).append(
												element.getId()).append(
												"' "
														+ "onclick=javascript:onclickforexpand() "
														+ "border='0' src='").append(
												comp
														.getCollapsedMidNodeContent())
										.append("'" + " />").append(
												"<img id='imgFolder:").append(
												comp.getTree()).append(
												element.getId())
										.append("' object='img:").append(
												element.getNode().getObject())
										.append("' " + "border='0' src='")
										.append(
												comp
														.getClosedFolderContent(element
																.getNode()))
										.append("'>").append("</td>")
										.toString());
			}
			// Expanded, with children, not last: expanded-mid image with onclickforcollapse and an
			// open folder.
			if (this.dealMatch(element, content, "true", "true", "false", null)) {
				this
						.precontent
						.append(
								new StringBuffer("<td id='imgNodeTd:").append(
										comp.getTree()).append(element.getId())
										.append("'>").append("<img  id='imgNode:")
										.append(comp.getTree()).append(
												element.getId()).append(
												"' "
														+ "onclick=javascript:onclickforcollapse() "
														+ "src='").append(
												comp
														.getExpandedMidNodeContent())
										.append("'" + " border='0' />").append(
												"<img  id='imgFolder:").append(
												comp.getTree())
										.append(element.getId()).append(
												"' object='img:").append(
												element.getNode().getObject())
										.append("' " + "border='0' src='")
										.append(
												comp
														.getOpenFolderContent(element
																.getNode()))
										.append("'>").append("</td>")
										.toString());
			}
			// Collapsed, with children, last: collapsed-last image with onclickforexpand and a
			// closed folder.
			if (this.dealMatch(element, content, "false", "true", "true", null)) {
				this
						.precontent
						.append(
								new StringBuffer("<td id='imgNodeTd:").append(
										comp.getTree()).append(element.getId())
										.append("'>").append("<img " + "id='imgNode:")
										.append(comp.getTree()).append(
												element.getId()).append(
												"' "
														+ "onclick=javascript:onclickforexpand() "
														+ "border='0' src='").append(
												comp
														.getCollapsedLastNodeContent())
										.append("' />").append(
												"<img id='imgFolder:").append(
												comp.getTree()).append(
												element.getId())
										.append("' object='img:").append(
												element.getNode().getObject())
										.append("' "
														+ "border='0' src='")
										.append(
												comp
														.getClosedFolderContent(element
																.getNode()))
										.append("'>").append("</td>")
										.toString());
			}
			// Expanded, with children, last: expanded-last image with onclickforcollapse and an
			// open folder.
			if (this.dealMatch(element, content, "true", "true", "true", null)) {
				this
						.precontent
						.append(
								new StringBuffer("<td id='imgNodeTd:").append(
										comp.getTree()).append(element.getId())
										.append("'>").append(
												"<img  id='imgNode:").append(
												comp.getTree()).append(
												element.getId())
										.append(
												"' "
														+ "onclick=javascript:onclickforcollapse() "
														+ "src='").append(
												comp
														.getExpandedLastNodeContent())
										.append("'" + " border='0' />").append(
												"<img id='imgFolder:").append(
												comp.getTree()).append(
												element.getId())
										.append("' object='img:").append(
												element.getNode().getObject())
										.append("'" + " border='0' src='")
										.append(
												comp
														.getOpenFolderContent(element
																.getNode()))
										.append("'>").append("</td>")
										.toString());
			}
			// Collapsed leaf that is not last: static no-children-mid image and the non-folder
			// icon.
			if (this
					.dealMatch(element, content, "false", "false", "false", null)) {
				this
						.precontent
						.append(
								new StringBuffer("<td id='imgNodeTd:").append(
										comp.getTree()).append(element.getId())
										.append("'>").append("<img id='imgNode:")
										.append(comp.getTree()).append(
												element.getId()).append(
												"' border='0' src='").append(
												comp
														.getNoChildrenMidNodeContent())
										.append("'>").append(
												"<img id='imgFolder:").append(
												comp.getTree()).append(
												element.getId()).append(
												"' border='0' src='").append(
												comp.getNonFolderContent(element
														.getNode())).append(
												"'>").append("</td>")
										.toString());
			}
			// Collapsed leaf that is last: static no-children-last image and the non-folder icon.
			if (this
					.dealMatch(element, content, "false", "false", "true", null)) {
				this
						.precontent
						.append(
								new StringBuffer("<td id='imgNodeTd:").append(
										comp.getTree()).append(element.getId())
										.append("'>").append("<img id='imgNode:")
										.append(comp.getTree()).append(
												element.getId()).append(
												"' border='0' src='").append(
												comp
														.getNoChildrenLastNodeContent())
										.append("'>").append(
												"<img id='imgFolder:").append(
												comp.getTree()).append(
												element.getId()).append(
												"' border='0' src='").append(
												comp.getNonFolderContent(element
														.getNode())).append(
												"'>").append("</td>")
										.toString());
			}
			// Selected variant of the checkbox and link cells, identical in layout to the ALLLOAD
			// branch.
			if (this.dealMatch(element, content, null, null, null, "true")) {
				if (comp.getNeedCheckBox().equalsIgnoreCase("true")) {
					this
							.precontent
							.append(
									new StringBuffer(
											"<td><input type='checkbox'  id='checkbox:")
											.append(comp.getTree()).append(
													element.getId()).append(
													"' name='").append(
													"checked_node_")
											.append(comp.getTree())
											.append("' value='").append(
													element.getNode().getValue())
											.append("' ").append(
													"checkboxLogical='"
															+ comp
																	.getCheckboxLoagical()
															+ "' ").append(
													"onclick='selectChildren();' ")
											.append(checkOnly).append(
													element.getNode()
															.isNeedCheckBox() ? " checked/>"
															: " />").append(
													"</td>").toString());
				}
				this.precontent.append(new StringBuffer(
						"<td align='top' noWrap><a onmouseleave='restoreRight()' title='").append(
						title)
						.append(
								"'  ").append("class='").append(
								comp.getTextClass(tree, element.getNode().getType())).append("' ")
						.append("id='").append("eaptreea:")
						.append(comp.getTree()).append(element.getId()).append(
								"' ").append("href='").append(
								"#javascript:returnFalse()").append(
								" ' onclick=").append(
								"baseLeftClick").append(
								"('").append(comp.getTree()).append(
								"'").append(",").append("'").append(
								element.getId()).append("')").append(";")
						.append(comp.getJsMethodForOnclick())
						.append("('").append(comp.getTree()).append(
								"'").append(",").append("'").append(
								element.getId()).append("')").append(";")
						.append("  oncontextmenu=").append(
								comp.getTextOncontextmenu()).append("('")
						.append(comp.getTree()).append(element.getId())
						.append("');").append(">").toString());
				this.precontent.append(new StringBuffer("<div id='").append(
						"nodeText:").append(comp.getTree())
						.append(element.getId()).append("'>").append(
								"<font style='").append(comp.getStyle())
						.append("'>").append(element.getName()).append(
								"</font></div></a>").append("</td>")
						.toString());
			}
			// Unselected variant. The checkbox never carries the checked attribute.
			if (this.dealMatch(element, content, null, null, null, "false")) {
				if (comp.getNeedCheckBox().equalsIgnoreCase("true")) {
					this
							.precontent
							.append(
									new StringBuffer(
											"<td><input type='checkbox'  id='checkbox:")
											.append(comp.getTree()).append(
													element.getId()).append(
													"' name='").append(
													"checked_node_")
											.append(comp.getTree())
											.append("' value='").append(
													element.getNode().getValue())
											.append("' ").append(
													"checkboxLogical='"
															+ comp
																	.getCheckboxLoagical()
															+ "' ").append(
													"onclick='selectChildren();' ")
											.append(checkOnly).append(
													" />").append("</td>")
											.toString());
				}
				this.precontent.append(new StringBuffer(
						"<td align='top' noWrap><a onmouseleave='restoreRight()' title='").append(
						title)
						.append(
								"'  ").append("class='").append(
								comp.getTextClass(tree, element.getNode().getType())).append("' ")
						.append("id='").append("eaptreea:")
						.append(comp.getTree()).append(element.getId()).append(
								"' ").append("href='").append(
								"#javascript:returnFalse()").append(
								" ' onclick=").append(
								"baseLeftClick").append(
								"('").append(comp.getTree()).append(
								"'").append(",").append("'").append(
								element.getId()).append("')").append(";")
						.append(comp.getJsMethodForOnclick())
						.append("('").append(comp.getTree()).append(
								"'").append(",").append("'").append(
								element.getId()).append("')").append(";")
						.append("  oncontextmenu=").append(
								comp.getTextOncontextmenu()).append("('")
						.append(comp.getTree()).append(element.getId())
						.append("');").append(">").toString());
				this.precontent.append(new StringBuffer("<div id='").append(
						"nodeText:").append(comp.getTree())
						.append(element.getId()).append("'>").append(
								"<font style='").append(comp.getStyle())
						.append("'>").append(element.getName()).append(
								"</font></div></a>").append("</td>")
						.toString());
			}
		}
	}

	/**
	 * One TreeMatch reused for every dealMatch call. It is cleared with release before each setup,
	 * so no settings carry over between calls.
	 */
	TreeMatch match = new TreeMatch();

	/**
	 * Sets up the shared match with this element, the request, the current matcher settings and
	 * the given non-null flags, and returns matchForTree's result. Any exception is printed and
	 * treated as no match (false).
	 */
	private boolean dealMatch(ITreeIteratorElement element,
			ServletRequest content, String expanded, String hasChildren,
			String isLastChild, String selected) {
		// Cleared first, so a flag passed as null keeps whatever value release leaves instead of
		// the previous call's value.
		this.match.release();
		this.match.setElement(element);
		this.match.setRequest(content);
		// matcherClass and matcherName come from the last render or renderForNext call. When null
		// they are not set, and the match keeps its released defaults.
		if (this.matcherClass != null) {
			this.match.setMatcherClass(this.matcherClass);
		}
		if (this.matcherName != null) {
			this.match.setMatcherName(this.matcherName);
		}
		// Each caller fixes either the three structural flags or only selected. The unused ones
		// stay null and are skipped here.
		if (expanded != null) {
			this.match.setExpanded(expanded);
		}
		if (hasChildren != null) {
			this.match.setHasChildren(hasChildren);
		}
		if (isLastChild != null) {
			this.match.setIsLastChild(isLastChild);
		}
		if (selected != null) {
			this.match.setSelected(selected);
		}
		// release runs on both the normal and the failure path, so the shared match never keeps
		// this element after the call.
		try {
			boolean flag = this.match.matchForTree();
			this.match.release();
			return flag;
		} catch (Exception e) {
			this.match.release();
			e.printStackTrace();
		}
		this.match.release();
		return false;
	}
/**
 * 画每一个节点的缩进和竖线
 * @param element ITreeIteratorElement对象
 * @param comp TreeComp标签对象
 */
	private void renderExContent(ITreeIteratorElement element, TreeComp comp) {
		// The indentation profile is a sequence of Boolean values, one cell per entry. false draws
		// the vertical-line image and true draws the blank-space image. Example: [false, true]
		// gives a line cell followed by a blank cell before the node's icon.
		Iterator indentationProfileIterator = element.getIndendationProfile()
				.iterator();
		while (indentationProfileIterator.hasNext()) {
			// Each profile entry must be a Boolean, or the cast fails.
			if (!((Boolean) indentationProfileIterator.next()).booleanValue()) {
				this.precontent.append(new StringBuffer("<td><img border='0' src='")
						.append(comp.getVerticalLineContent()).append("'>")
						.append("</td>").toString());
			} else {
				this
						.precontent
						.append(
								new StringBuffer("<td><img border='0' src='")
										.append(
												comp
														.getBlankSpaceContent())
										.append("'>").append("</td>")
										.toString());
			}
		}

	}

	/**
	 * Reports whether renderForNext is still blocked. It starts as true.
	 */
	public boolean isFirst() {
		return isFirst;
	}

	/**
	 * Passing false lets later renderForNext calls produce output. Passing true makes them return
	 * null again.
	 */
	public void setFirst(boolean isFirst) {
		this.isFirst = isFirst;
	}

}
