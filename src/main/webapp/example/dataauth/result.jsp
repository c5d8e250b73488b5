<%@ page contentType="text/html; charset=UTF-8" import="java.util.*" %>
<html><body>
<form action="dataAuthExam.do" method="post">
<input type="hidden" name="method" value="process"/>
SQL <input name="inputSql" size="80"/> <input type="submit" value="Run"/>
</form>
<table border="1">
<% Vector rows = (Vector) request.getAttribute("result");
   for (Iterator i = rows == null ? Collections.EMPTY_LIST.iterator() : rows.iterator(); i.hasNext();) { %>
<tr><% for (Iterator j = ((Vector) i.next()).iterator(); j.hasNext();) { %><td><%= j.next() %></td><% } %></tr>
<% } %>
</table>
</body></html>
