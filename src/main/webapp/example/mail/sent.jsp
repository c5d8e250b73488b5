<%@ page contentType="text/html; charset=UTF-8" %>
<html><body>
<h3>The mail was handed to the mail server.</h3>
</body></html>
