<%@ page contentType="text/html;charset=UTF-8" %>
<html><head><title>File upload</title></head>
<body>
<h1>File upload</h1>
<form action="file.do?method=commonUpLoad" method="post" enctype="multipart/form-data"><input type="file" name="file"/><input type="submit"/></form>
</body></html>
