<%@ page contentType="text/html;charset=UTF-8" %>
<html><head><title>Business users</title></head>
<body>
<h1>Business users</h1>
<p>isAdmin: ${isAdmin}</p><p>units: ${unitIDsOfUser}</p><p>adminRoleID: ${adminRoleID}</p>
</body></html>
