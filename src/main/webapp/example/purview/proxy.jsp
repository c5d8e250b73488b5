<%@ page contentType="text/html; charset=UTF-8" %>
<html><body>
<script language="javascript">
var statements = "<%= String.valueOf(request.getAttribute("jsContentPurviewMenu")).replace("\\", "\\\\").replace("\"", "\\\"") %>".split("&");
for (var i = 0; i < statements.length; i++) eval(statements[i]);
</script>
</body></html>
