<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/unieap.tld" prefix="unieap" %>
<html><body>
<h3>Employees</h3>
<%= request.getAttribute("optr") %>
<unieap:areaList name="Area" code="" areaColl="${AreaColl}"/>
<unieap:orgList name="Organ" code="" organColl="${OrganColl}"/>
</body></html>
