<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,com.neusoft.unieap.example.purview.action.MenuTreeHelper" %>
<% MenuTreeHelper helper = (MenuTreeHelper) request.getAttribute("helper"); %>
<html><body>
<h3>Menus of <%= helper.getRoleName() %> (<%= helper.getRole() %>) in <%= helper.getAppname() %></h3>
<script language="javascript">
<% for (Iterator i = helper.getMenuTree().iterator(); i.hasNext();) { %>
<%= i.next() %>;
<% } %>
</script>
</body></html>
