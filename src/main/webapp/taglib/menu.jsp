<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/taglib/unieap" prefix="unieap" %>
<%-- The menu tags on the menus of the current application (its "menu" component), as far as
     the signed-in user may see them, and the path to the menu last chosen. --%>
<html>
<body>
<unieap:menuPath/>
<unieap:menuBar/>
<unieap:menuTree/>
<unieap:outlookBar/>
<unieap:dropMenu/>
</body>
</html>
