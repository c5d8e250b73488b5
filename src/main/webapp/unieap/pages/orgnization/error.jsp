<%@ page contentType="text/html; charset=UTF-8" %>
<html><body><h1>Organisation</h1><p>You may not use this page.</p></body></html>
