<%@ page contentType="text/html;charset=UTF-8" %>
<html><head><title>Administrator</title></head>
<body>
<h1>Administrator</h1>
<p>${extendInfoForm}</p>
</body></html>
