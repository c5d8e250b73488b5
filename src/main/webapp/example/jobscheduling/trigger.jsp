<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,com.neusoft.unieap.comp.jobscheduling.vo.*" %>
<%-- A new simple or cron trigger (addsimpletrigger, addcrontrigger: save...), the trigger to edit
     (edittrigger sets trigger: modify..., which finds it by its name), each with a job of jobs; or,
     for selectscheduler, the schedulers to add the trigger to (addscheduler). --%>
<% String method = request.getParameter("method");
   Trigger trigger = (Trigger) request.getAttribute("trigger");
   List schedulers = (List) request.getAttribute("schedulers");
   boolean cron = trigger == null ? "addcrontrigger".equals(method) : !"SimpleTrigger".equalsIgnoreCase(trigger.getTriggerType());
   String type = cron ? "crontrigger" : "simpletrigger"; %>
<html><body>
<h3>Trigger</h3>
<p><%= request.getAttribute("msg") == null ? "" : request.getAttribute("msg") %></p>
<form action="triggerAdmin.do" method="post">
<% if (schedulers != null) { %>
  <input type="hidden" name="method" value="addscheduler"/>
  <input type="hidden" name="triggerID" value="<%= request.getParameter("triggerID") %>"/>
  trigger <%= request.getParameter("triggerID") %><br/>
  schedulerID <select name="schedulerID">
  <% for (Iterator i = schedulers.iterator(); i.hasNext();) { Scheduler s = (Scheduler) i.next(); %>
    <option value="<%= s.getSchedulerID() %>"><%= s.getSchedulerName() %></option><% } %>
  </select><br/>
<% } else { %>
  <input type="hidden" name="method" value="<%= (trigger == null ? "save" : "modify") + type %>"/>
  triggerName <% if (trigger == null) { %><input name="triggerName"/><% } else { %><%= trigger.getTriggerName() %>
  <input type="hidden" name="triggerName" value="<%= trigger.getTriggerName() %>"/><% } %><br/>
  jobID <select name="jobID">
  <% for (Iterator i = ((List) request.getAttribute("jobs")).iterator(); i.hasNext();) { Job j = (Job) i.next();
     boolean chosen = trigger != null && trigger.getJob() != null && j.getJobID().equals(trigger.getJob().getJobID()); %>
    <option value="<%= j.getJobID() %>"<%= chosen ? " selected" : "" %>><%= j.getJobID() %></option><% } %>
  </select><br/>
  <% if (cron) { %>
  cronExpression <input name="cronExpression" value="<%= trigger == null ? "" : trigger.getCronExpression() %>"/><br/>
  <% } else { %>
  startDelay <input name="startDelay" value="<%= trigger == null ? "" : trigger.getStartDelay() %>"/><br/>
  repeatInterval <input name="repeatInterval" value="<%= trigger == null ? "" : trigger.getRepeatInterval() %>"/><br/>
  <% } %>
<% } %>
  <input type="submit" value="Save"/>
</form>
</body></html>
