<%@ page contentType="text/html; charset=UTF-8" import="org.apache.commons.beanutils.PropertyUtils" %>
<html><body>
<h3>Data filter</h3>
<script>function checkID(ID){
<%= request.getAttribute("IDRepeat") == null ? "" : request.getAttribute("IDRepeat") %>
return true; }</script>
<% Object f = request.getAttribute("result"); if (f != null) { %>
<p><%= PropertyUtils.getProperty(f, "filterID") %>: <%= PropertyUtils.getProperty(f, "description") %></p>
<% } %>
<p><%= request.getAttribute("keySet") == null ? "" : request.getAttribute("keySet") %></p>
</body></html>
