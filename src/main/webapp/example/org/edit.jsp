<%@ page contentType="text/html; charset=UTF-8" %>
<html><body>
<form action="manager.do" method="post">
<% String method = request.getParameter("method"); %>
<input type="hidden" name="method" value="<%= "roledit".equals(method) ? "roleSave" : "unitedit".equals(method) ? "unitSave" : "psnSave" %>"/>
<input type="hidden" name="parentunitid" value="${param.parentunitid}"/>
<%= request.getAttribute("edit") %>
<input type="submit" value="Save"/>
</form>
</body></html>
