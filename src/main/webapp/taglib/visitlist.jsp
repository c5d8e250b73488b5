<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/taglib/unieap" prefix="unieap" %>
<%-- The signed-in person's recently visited menus, from the visit-list cookie the menus set. --%>
<html>
<body>
<unieap:visitList size="5"/>
</body>
</html>
