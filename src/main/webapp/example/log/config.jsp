<%@ page contentType="text/html; charset=UTF-8" %>
<html><body>
<h3>Log configuration</h3>
<a href="logConfig.do?method=getAppenders">appenders</a>
</body></html>
