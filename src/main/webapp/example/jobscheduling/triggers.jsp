<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,com.neusoft.unieap.comp.jobscheduling.vo.Trigger" %>
<html><body>
<h3>Triggers</h3>
<table>
<% for (Iterator i = ((List) request.getAttribute("triggers")).iterator(); i.hasNext();) { Trigger x = (Trigger) i.next(); %>
  <tr><td><%= x.getTriggerID() %></td><td><%= x.getTriggerGroup() %></td><td><%= x.getCronExpression() %></td><td><%= x.getRepeatInterval() %></td></tr>
<% } %>
</table>
</body></html>
