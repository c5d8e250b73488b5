<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/taglib/unieap" prefix="unieap" %>
<%-- The page's element permissions (UP_ORG_RESOURCE_AUTHORITY rows "/taglib/pageresource.jsp:<element>")
     of the signed-in user's roles, as the script list the page applies. --%>
<html>
<body>
<unieap:pageResourcePermission/>
<input type="button" id="save" value="Save"/>
</body>
</html>
