<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/taglib/unieap" prefix="unieap" %>
<%-- The signed-in person's desktop: the desks kept for the person, saved back through saveDeskLayout. --%>
<html>
<body>
<unieap:deskTop id="desk" layoutAction="example/individuation.do" layoutMethod="saveDeskLayout"/>
</body>
</html>
