<%@ page contentType="text/html;charset=UTF-8" %>
<html><head><title>RIA demo</title></head>
<body>
<h1>RIA demo</h1>
<p><a href="test.do?method=rpc">rpc</a></p>
</body></html>
