<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/taglib/unieap" prefix="unieap" %>
<html>
<body>
<unieap:layer style="width:300px" viewJava="false">A layer</unieap:layer>
</body>
</html>
