<%@ page contentType="text/html; charset=UTF-8" import="com.neusoft.unieap.example.upload.UploadBean" %>
<html><body>
<% if (request.getAttribute("count1") != null) { %><%= request.getAttribute("count1") %> file(s) uploaded.<br/><% } %>
<% if (request.getAttribute("upload") != null) { %>name <%= ((UploadBean) request.getAttribute("upload")).getName() %><br/><% } %>
<a href="upSample2.do">Back</a>
</body></html>
