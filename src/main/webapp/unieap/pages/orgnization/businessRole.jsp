<%@ page contentType="text/html; charset=UTF-8" %>
<html><body><h1>businessRole</h1><div id="businessRole-begin"></div></body></html>
