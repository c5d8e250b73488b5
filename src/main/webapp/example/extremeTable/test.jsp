<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,org.apache.struts.util.ResponseUtils" %>
<%-- One page of five presidents (test): choose one and modify it; the links page through them
     (ec_p). --%>
<% int pageNo = ((Integer) request.getAttribute("pageNo")).intValue();
   int pageCount = ((Integer) request.getAttribute("pageCount")).intValue(); %>
<html><body>
<form action="testExtremeTable.do" method="post">
<input type="hidden" name="method" value="modify"/>
<table>
<tr><th></th><th>Name</th><th>Nickname</th><th>Term</th></tr>
<% for (Iterator i = ((List) request.getAttribute("pres")).iterator(); i.hasNext();) { Map p = (Map) i.next(); %>
<tr><td><input type="radio" name="radio_select" value="<%= p.get("name") %>"/></td>
<td><%= p.get("name") %></td><td><%= ResponseUtils.filter((String) p.get("nickname")) %></td><td><%= p.get("term") %></td></tr>
<% } %>
</table>
<%= request.getAttribute("totalRows") %> rows, page <%= pageNo %>/<%= pageCount %>
<% if (pageNo > 1) { %><a href="testExtremeTable.do?method=test&amp;ec_p=<%= pageNo - 1 %>">Prev</a><% } %>
<% if (pageNo < pageCount) { %><a href="testExtremeTable.do?method=test&amp;ec_p=<%= pageNo + 1 %>">Next</a><% } %>
<input type="submit" value="Modify"/>
</form>
</body></html>
