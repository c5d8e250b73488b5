<%@ page contentType="text/html;charset=UTF-8" %>
<html><head><title>Password</title></head>
<body>
<h1>Password</h1>
<p>The client posts a data center whose store "userInfo" holds oldPassword and newPassword to user.do?method=passwordChange.</p>
</body></html>
