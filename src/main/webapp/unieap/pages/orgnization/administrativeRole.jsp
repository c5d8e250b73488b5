<%@ page contentType="text/html; charset=UTF-8" %>
<html><body><h1>administrativeRole</h1><div id="administrativeRole-begin"></div></body></html>
