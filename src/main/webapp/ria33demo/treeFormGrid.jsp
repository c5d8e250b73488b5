<%@ page contentType="text/html;charset=UTF-8" %>
<html><head><title>Tree, form and grid</title></head>
<body>
<h1>Tree, form and grid</h1>
<p>Users: <a href="treeFormGrid.do?method=getUserList">getUserList</a></p>
</body></html>
