<%@ page contentType="text/html; charset=UTF-8" %>
<html><body><h1>authorizeTree admin_assignable</h1><div id="authorizeTree-admin_assignable"></div></body></html>
