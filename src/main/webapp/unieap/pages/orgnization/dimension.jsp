<%@ page contentType="text/html; charset=UTF-8" %>
<html><body><h1>dimension</h1><div id="dimension-begin"></div></body></html>
