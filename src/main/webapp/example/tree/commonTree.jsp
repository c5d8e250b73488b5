<%@ page contentType="text/html; charset=UTF-8" %>
<html><body>
<h3>Common tree</h3>
<%= ((com.neusoft.unieap.comp.tree.Trees) request.getAttribute("tree1")).print() %>
</body></html>
