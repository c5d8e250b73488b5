<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/taglib/unieap" prefix="unieap" %>
<html>
<body>
<form action="#">
<unieap:htcInput type="text" name="amount" value="12" isnullable="false" style="width:80px"/>
<unieap:htcTextArea name="memo" value="A note" rows="3"/>
</form>
</body>
</html>
