<%@ page contentType="text/html;charset=UTF-8" %>
<html><head><title>Error</title></head>
<body>
<h1>Error</h1>
<p>The current user may not open this screen.</p>
</body></html>
