<%@ page contentType="text/html; charset=UTF-8" %>
<html><body>
<h3>Chart</h3>
</body></html>
