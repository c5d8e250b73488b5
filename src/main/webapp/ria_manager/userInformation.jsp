<%@ page contentType="text/html;charset=UTF-8" %>
<html><head><title>User information</title></head>
<body>
<h1>User information</h1>
<p><a href="user.do?method=getInitDetail">getInitDetail</a></p>
</body></html>
