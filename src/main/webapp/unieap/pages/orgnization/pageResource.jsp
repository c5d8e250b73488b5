<%@ page contentType="text/html; charset=UTF-8" %>
<html><body><h1>pageResource</h1><div id="pageResource-begin"></div></body></html>
