<%@ page contentType="text/html; charset=UTF-8" %>
<html><body><h1>authorizeTree dimension</h1><div id="authorizeTree-dimension"></div></body></html>
