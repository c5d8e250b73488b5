<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,com.neusoft.unieap.comp.jobscheduling.vo.Job" %>
<html><body>
<h3>Jobs</h3>
<table>
<% for (Iterator i = ((List) request.getAttribute("jobs")).iterator(); i.hasNext();) { Job x = (Job) i.next(); %>
  <tr><td><%= x.getJobID() %></td><td><%= x.getJobName() %></td><td><%= x.getJobClass() %></td></tr>
<% } %>
</table>
</body></html>
