<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,com.neusoft.unieap.taglib.commontree.tree.itf.*" %>
<%! void print(ITreeNode node, JspWriter out) throws java.io.IOException {
	out.print("<li title='" + node.getToolTip() + "'>" + node.getName() + " (" + node.getId() + ")<ul>");
	for (Iterator i = node.getChildren().iterator(); i.hasNext();)
		print((ITreeNode) i.next(), out);
	out.print("</ul></li>");
} %>
<html><body>
<ul><% print(((ITree) session.getAttribute("eap")).getRoot(), out); %></ul>
</body></html>
