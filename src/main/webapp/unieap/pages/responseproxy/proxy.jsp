<%@ page contentType="text/html; charset=UTF-8" %>
<html><body><script type="text/javascript">
<%= request.getAttribute("jsContent") %>
</script></body></html>
