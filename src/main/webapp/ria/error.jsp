<%@ page contentType="text/html;charset=UTF-8" %>
<html><head><title>Error</title></head>
<body>
<h1>${exceptionInfo.title}</h1>
<p>code ${exceptionInfo.code}</p>
<pre>${exceptionInfo.detail}</pre>
</body></html>
