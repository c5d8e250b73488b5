<%@ page contentType="text/html; charset=UTF-8" import="java.util.*" %>
<jsp:include page="roledMenus.do"/>
<html><body>
<h3>Menus of the role</h3>
<% for (Iterator i = ((Vector) request.getAttribute("roledmenus")).iterator(); i.hasNext();) { %>
<%= i.next() %><br/>
<% } %>
</body></html>
