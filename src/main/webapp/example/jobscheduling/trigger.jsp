<%@ page contentType="text/html; charset=UTF-8" %>
<html><body>
<h3>Trigger</h3>
<p><%= request.getAttribute("msg") == null ? "" : request.getAttribute("msg") %></p>
<form method="post">
  method <input name="method"/><br/>
  triggerName <input name="triggerName"/><br/>
  triggerID <input name="triggerID"/><br/>
  schedulerID <input name="schedulerID"/><br/>
  jobID <input name="jobID"/><br/>
  cronExpression <input name="cronExpression"/><br/>
  repeatInterval <input name="repeatInterval"/><br/>
  startDelay <input name="startDelay"/><br/>
  <input type="submit"/>
</form>
</body></html>
