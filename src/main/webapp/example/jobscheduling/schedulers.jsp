<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,com.neusoft.unieap.comp.jobscheduling.vo.Scheduler" %>
<%-- The schedulers (admin) and the outcome of the last save, modify or delete (msg); each is
     edited, deleted, started or shut down by its ID. --%>
<html><body>
<h3>Schedulers</h3>
<p><%= request.getAttribute("msg") == null ? "" : request.getAttribute("msg") %></p>
<table>
<% for (Iterator i = ((List) request.getAttribute("schedulers")).iterator(); i.hasNext();) { Scheduler x = (Scheduler) i.next();
   String q = "&amp;schedulerID=" + x.getSchedulerID(); %>
  <tr><td><%= x.getSchedulerName() %></td><td><%= x.getState() %></td><td><%= x.getThreadPoolSize() %></td><td><%= x.getNumJobsExecuted() %></td>
  <td><a href="schedulerAdmin.do?method=editscheduler<%= q %>">edit</a></td>
  <td><a href="schedulerAdmin.do?method=deletescheduler<%= q %>">delete</a></td>
  <td><a href="schedulerAdmin.do?method=startscheduler<%= q %>">start</a></td>
  <td><a href="schedulerAdmin.do?method=shutdownscheduler<%= q %>">shut down</a></td></tr>
<% } %>
</table>
<a href="schedulerAdmin.do?method=addscheduler">add</a>
</body></html>
