<%@ page contentType="text/html; charset=UTF-8" %>
<html><body><h1>user securityManager</h1><div id="user-securityManager"></div></body></html>
