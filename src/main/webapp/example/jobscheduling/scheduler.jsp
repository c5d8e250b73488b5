<%@ page contentType="text/html; charset=UTF-8" import="com.neusoft.unieap.comp.jobscheduling.vo.Scheduler" %>
<%-- A new scheduler (addscheduler: savescheduler) or the one to edit (editscheduler sets scheduler:
     modifyscheduler, which finds it by its name). --%>
<% Scheduler scheduler = (Scheduler) request.getAttribute("scheduler"); %>
<html><body>
<h3>Scheduler</h3>
<p><%= request.getAttribute("msg") == null ? "" : request.getAttribute("msg") %></p>
<form action="schedulerAdmin.do" method="post">
  <input type="hidden" name="method" value="<%= scheduler == null ? "savescheduler" : "modifyscheduler" %>"/>
  schedulerName <% if (scheduler == null) { %><input name="schedulerName"/><% } else { %><%= scheduler.getSchedulerName() %>
  <input type="hidden" name="schedulerName" value="<%= scheduler.getSchedulerName() %>"/><% } %><br/>
  threadPoolSize <input name="threadPoolSize" value="<%= scheduler == null || scheduler.getThreadPoolSize() == null ? "" : scheduler.getThreadPoolSize() %>"/><br/>
  <input type="submit" value="Save"/>
</form>
</body></html>
