<%@ page contentType="text/html; charset=UTF-8" %>
<html><body>
<h3>Login user</h3>
application <%= request.getAttribute("appName") %><br/>
person <%= request.getAttribute("personID") %><br/>
account <%= request.getAttribute("personAccount") %><br/>
password <%= request.getAttribute("password") %>
</body></html>
