<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,com.neusoft.unieap.comp.jobscheduling.vo.Scheduler" %>
<html><body>
<h3>Schedulers</h3>
<table>
<% for (Iterator i = ((List) request.getAttribute("schedulers")).iterator(); i.hasNext();) { Scheduler x = (Scheduler) i.next(); %>
  <tr><td><%= x.getSchedulerName() %></td><td><%= x.getState() %></td><td><%= x.getThreadPoolSize() %></td><td><%= x.getNumJobsExecuted() %></td></tr>
<% } %>
</table>
</body></html>
