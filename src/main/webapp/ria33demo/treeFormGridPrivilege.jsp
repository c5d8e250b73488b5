<%@ page contentType="text/html;charset=UTF-8" %>
<html><head><title>Privileges</title></head>
<body>
<h1>Privileges</h1>
<p><a href="treeFormGrid.do?method=getPrivilegeList">getPrivilegeList</a></p>
</body></html>
