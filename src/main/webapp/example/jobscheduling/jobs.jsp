<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,com.neusoft.unieap.comp.jobscheduling.vo.Job" %>
<%-- The jobs (admin) and the outcome of the last save or delete (msg); each job is edited or
     deleted by its ID. --%>
<html><body>
<h3>Jobs</h3>
<p><%= request.getAttribute("msg") == null ? "" : request.getAttribute("msg") %></p>
<table>
<% for (Iterator i = ((List) request.getAttribute("jobs")).iterator(); i.hasNext();) { Job x = (Job) i.next(); %>
  <tr><td><%= x.getJobID() %></td><td><%= x.getJobName() %></td><td><%= x.getJobClass() %></td>
  <td><a href="jobAdmin.do?method=editeapjob&amp;jobID=<%= x.getJobID() %>">edit</a></td>
  <td><a href="jobAdmin.do?method=deleteeapjob&amp;jobID=<%= x.getJobID() %>">delete</a></td></tr>
<% } %>
</table>
<a href="jobAdmin.do?method=addeapjob">add</a>
</body></html>
