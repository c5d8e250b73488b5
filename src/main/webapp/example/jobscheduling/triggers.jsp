<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,com.neusoft.unieap.comp.jobscheduling.vo.Trigger" %>
<%-- The triggers (admin) and the outcome of the last change (msg); each is edited or deleted by its
     ID, and added to a scheduler or removed from its own. --%>
<html><body>
<h3>Triggers</h3>
<p><%= request.getAttribute("msg") == null ? "" : request.getAttribute("msg") %></p>
<table>
<% for (Iterator i = ((List) request.getAttribute("triggers")).iterator(); i.hasNext();) { Trigger x = (Trigger) i.next();
   String q = "&amp;triggerID=" + x.getTriggerID(); %>
  <tr><td><%= x.getTriggerID() %></td><td><%= x.getTriggerType() %></td><td><%= x.getJob() == null ? "" : x.getJob().getJobID() %></td>
  <td><%= x.getCronExpression() == null ? "" : x.getCronExpression() %></td><td><%= x.getRepeatInterval() == null ? "" : x.getRepeatInterval() %></td>
  <td><%= x.getScheduler() == null ? "" : x.getScheduler().getSchedulerID() %></td>
  <td><a href="triggerAdmin.do?method=edittrigger<%= q %>">edit</a></td>
  <td><a href="triggerAdmin.do?method=deletetrigger<%= q %>">delete</a></td>
  <td><% if (x.getScheduler() == null) { %><a href="triggerAdmin.do?method=selectscheduler<%= q %>">add to a scheduler</a><% } else { %><a
    href="triggerAdmin.do?method=removescheduler<%= q %>">remove from its scheduler</a><% } %></td></tr>
<% } %>
</table>
<a href="triggerAdmin.do?method=addsimpletrigger">add a simple trigger</a>
<a href="triggerAdmin.do?method=addcrontrigger">add a cron trigger</a>
</body></html>
