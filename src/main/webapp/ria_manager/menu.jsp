<%@ page contentType="text/html;charset=UTF-8" %>
<html><head><title>Menus</title></head>
<body>
<h1>Menus</h1>
<p><a href="menu.do?method=beginMenuTree">menu tree</a></p>
</body></html>
