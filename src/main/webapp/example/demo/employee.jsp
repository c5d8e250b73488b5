<%@ page contentType="text/html; charset=UTF-8" %>
<html><body>
<h3>Employee <%= request.getAttribute("id") == null ? "" : request.getAttribute("id") %></h3>
<form method="post">
  account <input name="name"/> name <input name="nickname"/> area <input name="Area"/> organ <input name="Organ"/>
  certificate <input name="certificateType"/> <input name="certificateNumber"/>
  <input type="submit"/>
</form>
</body></html>
