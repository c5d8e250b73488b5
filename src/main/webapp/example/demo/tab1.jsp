<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/unieap.tld" prefix="unieap" %>
<html><body>
<h3>Employees</h3>
${optr.accountNo} ${optr.workNo} ${optr.name} ${optr.certType} ${optr.certNumber} ${optr.email} ${optr.telephone}
<unieap:areaList name="Area" code="${optr.areaId}" areaColl="${AreaColl}"/>
<unieap:orgList name="Organ" code="${optr.orgId}" organColl="${OrganColl}"/>
</body></html>
