<%@ page contentType="text/html; charset=UTF-8" import="java.util.*" %>
<html><body>
<form method="post" action="<%= request.getContextPath() %>/ecside.do?method=saveindividual">
<%
    List all = (List) request.getAttribute("EC_INDIVIDUAL_ALL");
    Map show = (Map) request.getAttribute("EC_INDIVIDUAL_MAP");
    for (int i = 0; all != null && i < all.size(); i++) {
        String[] col = (String[]) all.get(i);
%>
<input type="checkbox" name="individualColumns" value="<%= col[0] %>" <%= "true".equals(show.get(col[0])) ? "checked" : "" %>/><%= col[1] %><br/>
<% } %>
</form>
</body></html>
