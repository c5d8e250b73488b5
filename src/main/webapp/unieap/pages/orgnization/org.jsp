<%@ page contentType="text/html; charset=UTF-8" %>
<html><body><h1>org</h1><div id="org-begin"></div></body></html>
