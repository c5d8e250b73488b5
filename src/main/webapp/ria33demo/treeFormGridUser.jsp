<%@ page contentType="text/html;charset=UTF-8" %>
<html><head><title>Users</title></head>
<body>
<h1>Users</h1>
<p><a href="treeFormGrid.do?method=getUserList">getUserList</a></p>
</body></html>
