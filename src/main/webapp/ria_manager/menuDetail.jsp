<%@ page contentType="text/html;charset=UTF-8" %>
<html><head><title>Menu</title></head>
<body>
<h1>Menu</h1>
<p><a href="menu.do?method=getMenuInfo">getMenuInfo</a></p>
</body></html>
