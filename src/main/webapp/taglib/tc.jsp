<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/taglib/unieap" prefix="unieap" %>
<html>
<unieap:body onload="">
<form action="#">
<unieap:password property="pwd" isNullable="false"/>
<unieap:button id="save" type="save" onclick="alert('save')"/>
<unieap:button id="print" type="custom" value="Print" hotKey="p" onclick="window.print()"/>
<unieap:hotKeyButton id="del" type="del" onclick="alert('delete')"/>
<unieap:policySubmit property="ok" value="OK"/>
</form>
</unieap:body>
</html>
