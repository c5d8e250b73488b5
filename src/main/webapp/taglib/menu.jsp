<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/taglib/unieap" prefix="unieap" %>
<%-- The menu tags on the menus of the current application (its "menu" component), as far as the
     signed-in user's roles hold them as available, and the path to the menu last chosen. --%>
<html>
<body>
<unieap:menuPath/>
<unieap:menuBar permission="organization"/>
<unieap:menuTree permission="organization"/>
<unieap:outlookBar permission="organization"/>
<unieap:dropMenu permission="organization"/>
</body>
</html>
