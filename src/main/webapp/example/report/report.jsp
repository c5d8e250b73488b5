<%@ page contentType="text/html; charset=UTF-8" %>
<html><body>
<a href="<%= request.getContextPath() %>/ReportServlet">Open the report</a>
</body></html>
