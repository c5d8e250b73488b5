<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/taglib/unieap" prefix="unieap" %>
<%-- The demo application's menu "Code lists": the cached codes of kind AAC004 (UP_CODELIST); the
     button is a page resource (securityid) that page permissions can hide or make read-only. --%>
<html>
<body>
<unieap:menuPath/>
<form action="#">
<unieap:codeList catalog="AAC004" name="sex" isShowPleaseSelect="true" pleaseSelectValue="" pleaseSelectDisplayValue="--"/>
<button securityid="btnSelect">Select</button>
</form>
</body>
</html>
