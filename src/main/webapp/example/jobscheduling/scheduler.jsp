<%@ page contentType="text/html; charset=UTF-8" %>
<html><body>
<h3>Scheduler</h3>
<p><%= request.getAttribute("msg") == null ? "" : request.getAttribute("msg") %></p>
<form method="post">
  method <input name="method"/><br/>
  schedulerID <input name="schedulerID"/><br/>
  schedulerName <input name="schedulerName"/><br/>
  threadPoolSize <input name="threadPoolSize"/><br/>
  <input type="submit"/>
</form>
</body></html>
