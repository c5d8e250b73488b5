<%@ page contentType="text/html; charset=UTF-8" %>
<html><body><h1>dynamicRole</h1><div id="dynamicRole-begin"></div></body></html>
