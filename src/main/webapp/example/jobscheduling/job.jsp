<%@ page contentType="text/html; charset=UTF-8" import="com.neusoft.unieap.comp.jobscheduling.vo.Job" %>
<%-- A new job (addeapjob: saveeapjob) or the job to edit (editeapjob sets job: modifyeapjob, which
     finds the job by its class, as a saved job's ID). --%>
<% Job job = (Job) request.getAttribute("job");
   String condition = job == null || job.getJobCondition() == null ? null : job.getJobCondition().getJobConditionClass(); %>
<html><body>
<h3>Job</h3>
<p><%= request.getAttribute("msg") == null ? "" : request.getAttribute("msg") %></p>
<form action="jobAdmin.do" method="post">
  <input type="hidden" name="method" value="<%= job == null ? "saveeapjob" : "modifyeapjob" %>"/>
  jobClass <% if (job == null) { %><input name="jobClass"/><% } else { %><%= job.getJobClass() %>
  <input type="hidden" name="jobClass" value="<%= job.getJobClass() %>"/><% } %><br/>
  jobConditionClass <input name="jobConditionClass" value="<%= condition == null ? "" : condition %>"/><br/>
  <input type="submit" value="Save"/>
</form>
</body></html>
