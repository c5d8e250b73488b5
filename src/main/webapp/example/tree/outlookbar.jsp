<%@ page contentType="text/html; charset=UTF-8" %>
<html><body><h3>Outlook bar</h3></body></html>
