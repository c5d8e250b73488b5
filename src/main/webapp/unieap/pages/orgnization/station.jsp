<%@ page contentType="text/html; charset=UTF-8" %>
<html><body><h1>station</h1><div id="station-begin"></div></body></html>
