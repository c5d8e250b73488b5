<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,com.neusoft.unieap.taglib.commontree.tree.itf.*" %>
<%! void print(ITreeNode node, JspWriter out) throws java.io.IOException {
	out.print("<li>" + node.getName() + " (" + node.getId() + ")<ul>");
	for (Iterator i = node.getChildren().iterator(); i.hasNext();)
		print((ITreeNode) i.next(), out);
	out.print("</ul></li>");
} %>
<% ITree tree = (ITree) (request.getAttribute("menutree") != null ? request.getAttribute("menutree") : request.getAttribute("roletree")); %>
<html><body>
<ul><% print(tree.getRoot(), out); %></ul>
</body></html>
