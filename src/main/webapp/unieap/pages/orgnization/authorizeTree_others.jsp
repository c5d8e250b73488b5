<%@ page contentType="text/html; charset=UTF-8" %>
<html><body><h1>authorizeTree others</h1><div id="authorizeTree-others"></div></body></html>
