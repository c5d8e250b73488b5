<%@ page contentType="text/html;charset=UTF-8" %>
<html><head><title>Menu tree</title></head>
<body>
<h1>Menu tree</h1>
<p><a href="menu.do?method=getMenuTree">getMenuTree</a></p>
</body></html>
