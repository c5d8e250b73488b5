<%@ page contentType="text/html; charset=UTF-8" %>
<% Object id = request.getAttribute("id"); %>
<html><body>
<h3>Employee <%= id == null ? "" : id %></h3>
<form method="post" action="<%= request.getContextPath() %>/example/demo/extremeTable.do">
  <input type="hidden" name="method" value="<%= id == null ? "addNewEmployee" : "doModify" %>"/>
  account <input name="name" value="<%= id == null ? "" : id %>"/> name <input name="nickname"/> area <input name="Area"/> organ <input name="Organ"/>
  certificate <input name="certificateType"/> <input name="certificateNumber"/>
  <input type="submit"/>
</form>
</body></html>
