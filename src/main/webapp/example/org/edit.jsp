<%@ page contentType="text/html; charset=UTF-8" %>
<html><body>
<form action="manager.do" method="post">
<%= request.getAttribute("edit") %>
<input type="submit" value="Save"/>
</form>
</body></html>
