<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/taglib/unieap" prefix="unieap" %>
<%-- The welcome page of the application "demo" (applications.xml): its menus and the menu last chosen. --%>
<html>
<body>
<unieap:menuPath/>
<unieap:menuTree permission="organization"/>
</body>
</html>
