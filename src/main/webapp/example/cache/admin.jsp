<%@ page contentType="text/html; charset=UTF-8" import="java.util.*" %>
<html><body>
<h3>Cache regions</h3>
<ul>
<% for (Iterator i = ((List) request.getAttribute("cacheRegionList")).iterator(); i.hasNext();) { String region = (String) i.next(); %>
  <li><%= region %></li>
<% } %>
</ul>
<form action="cacheAdmin.do" method="post">
  <input type="hidden" name="method" value="removecacheobject"/>
  region <input name="cacheRegionName"/> group <input name="groupName"/> key <input name="key"/>
  <input type="submit" value="remove"/>
</form>
</body></html>
