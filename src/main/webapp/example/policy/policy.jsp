<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,com.neusoft.unieap.example.policy.impl.AuthorizeProperty" %>
<% AuthorizeProperty properties = (AuthorizeProperty) request.getAttribute("properties"); %>
<html><body>
<% if (request.getAttribute("result") != null) { %><pre><%= request.getAttribute("result") %></pre><% } %>
<form action="policyManager.do" method="post">
<input type="hidden" name="method" value="exportpolicy"/>
role <input name="id"/>
<% for (Iterator i = properties.getProperties().keySet().iterator(); i.hasNext();) { String tag = (String) i.next(); %>
<input type="checkbox" name="purviews" value="<%= tag %>"/> <%= properties.getTitle(tag) %>
<% } %>
<input type="submit" value="Export"/>
</form>
<form action="policyManager.do?method=importpolicy" method="post" enctype="multipart/form-data">
<input type="hidden" name="currentPage" value=""/>
role <input name="id"/> policy file <input type="file" name="policy"/>
<% for (Iterator i = properties.getProperties().keySet().iterator(); i.hasNext();) { String tag = (String) i.next(); %>
<input type="checkbox" name="purviews" value="<%= tag %>"/> <%= properties.getTitle(tag) %>
<% } %>
<input type="submit" value="Import"/>
</form>
</body></html>
