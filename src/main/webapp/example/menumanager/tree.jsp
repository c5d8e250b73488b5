<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,com.neusoft.unieap.comp.menu.MenuComponent" %>
<html><body>
<h3>Menus</h3>
<ul>
<% for (Iterator i = ((Vector) request.getAttribute("menuVector")).iterator(); i.hasNext();) { MenuComponent menu = (MenuComponent) i.next(); %>
  <li><%= menu.getName() %> <%= menu.getTitle() %></li>
<% } %>
</ul>
</body></html>
