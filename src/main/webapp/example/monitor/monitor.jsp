<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://www.extremecomponents.org" prefix="ec" %>
<%-- The monitor rows that /example/monitor.do puts in "monitor_action", one column per property title. --%>
<html>
<body>
<ec:table items="monitor_action" var="row" action="monitor.do">
  <ec:row>
    <ec:columns autoGenerateColumns="com.neusoft.unieap.example.monitor.autocolumn.AutoGenerateColumnsformonitoraction"/>
  </ec:row>
</ec:table>
</body>
</html>
