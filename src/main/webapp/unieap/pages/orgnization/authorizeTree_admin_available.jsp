<%@ page contentType="text/html; charset=UTF-8" %>
<html><body><h1>authorizeTree admin_available</h1><div id="authorizeTree-admin_available"></div></body></html>
