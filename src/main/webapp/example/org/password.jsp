<%@ page contentType="text/html; charset=UTF-8" %>
<html><body>
<% if (request.getAttribute("message") != null) { %><%= request.getAttribute("message") %><br/><% } %>
<form action="password.do" method="post">
<input type="hidden" name="method" value="changePasswd"/>
old <input type="password" name="oldpassword"/> new <input type="password" name="newpassword"/>
<input type="submit" value="Change"/>
</form>
</body></html>
