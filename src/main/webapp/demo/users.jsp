<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/taglib/unieap" prefix="unieap" %>
<%-- The demo application's menu "Users": the online users (/example/user/userList.do); the buttons are
     page resources (securityid) that page permissions can hide or make read-only. --%>
<html>
<body>
<unieap:menuPath/>
<form action="<%= request.getContextPath() %>/example/user/userList.do" method="post">
<button securityid="btnList" type="submit">Online users</button>
<button securityid="btnClose" type="reset">Clear</button>
</form>
</body>
</html>
