<%@ page contentType="text/html; charset=UTF-8" %>
<html><body>
No <%= request.getAttribute("swordmanNo") %>, sex <%= request.getAttribute("swordmanSex") %>
</body></html>
