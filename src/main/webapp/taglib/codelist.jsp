<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/taglib/unieap" prefix="unieap" %>
<%-- The code-list tags on the cached codes of kind AAC004 (UP_CODELIST). --%>
<html>
<body>
<form action="#">
<unieap:codeList catalog="AAC004" name="sex" selectedvalue="1" isShowPleaseSelect="true" pleaseSelectValue="" pleaseSelectDisplayValue="--"/>
<unieap:combobox id="sexBox" catalog="AAC004"/>
<unieap:htcCodeList codelistname="DEFAULT_CODELIST_NAME" catalog="AAC004" name="sex2" selectedvalue="2"/>
</form>
</body>
</html>
