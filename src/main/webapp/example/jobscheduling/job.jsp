<%@ page contentType="text/html; charset=UTF-8" %>
<html><body>
<h3>Job</h3>
<p><%= request.getAttribute("msg") == null ? "" : request.getAttribute("msg") %></p>
<form method="post">
  method <input name="method"/><br/>
  jobID <input name="jobID"/><br/>
  jobName <input name="jobName"/><br/>
  jobClass <input name="jobClass"/><br/>
  jobConditionClass <input name="jobConditionClass"/><br/>
  <input type="submit"/>
</form>
</body></html>
