<%@ page contentType="text/html; charset=UTF-8" %>
<html><body>UniEAP</body></html>
