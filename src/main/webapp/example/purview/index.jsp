<%@ page contentType="text/html; charset=UTF-8" %>
<html><body>
<h3>Menu purview</h3>
<form action="roledMenus.jsp">role <input name="role"/> <input type="submit"/></form>
<a href="refresh.do">refresh</a>
</body></html>
