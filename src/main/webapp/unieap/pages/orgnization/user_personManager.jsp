<%@ page contentType="text/html; charset=UTF-8" %>
<html><body><h1>user personManager</h1><div id="user-personManager"></div></body></html>
