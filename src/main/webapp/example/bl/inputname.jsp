<%@ page contentType="text/html; charset=UTF-8" %>
<html><body>
<form action="objectInfo.do" method="post">
  <input type="hidden" name="method" value="list"/>
  interaction object <input name="name"/> <input type="submit"/>
</form>
</body></html>
