<%@ page contentType="text/html; charset=UTF-8" %>
<html><body><h1>user passwordChange</h1><div id="user-passwordChange"></div></body></html>
