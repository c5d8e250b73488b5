<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/taglib/unieap" prefix="unieap" %>
<%-- The demo application's menu "Help". --%>
<html>
<body>
<unieap:menuPath/>
<p>The demo application: "Code lists" shows the codes of kind AAC004, "Users" the online users.</p>
</body>
</html>
