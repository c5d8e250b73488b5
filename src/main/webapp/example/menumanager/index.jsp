<%@ page contentType="text/html; charset=UTF-8" %>
<html><body>
<h3>Menu manager</h3>
<a href="treeMenu.do">menus</a>
</body></html>
