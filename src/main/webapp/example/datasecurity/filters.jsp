<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,org.apache.commons.beanutils.PropertyUtils" %>
<html><body>
<h3>Data filters</h3>
<% if ("fail".equals(request.getAttribute("del"))) { %><p>The filter was not removed.</p><% } %>
<% List filters = (List) request.getAttribute("result"); %>
<ul>
<% for (int i = 0; filters != null && i < filters.size(); i++) { %>
  <li><%= PropertyUtils.getProperty(filters.get(i), "filterID") %>: <%= PropertyUtils.getProperty(filters.get(i), "description") %></li>
<% } %>
</ul>
Page <%= request.getAttribute("pageNo") %> of <%= request.getAttribute("pageSize") %>
</body></html>
