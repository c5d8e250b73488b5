<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/taglib/unieap" prefix="unieap" %>
<html>
<body>
<unieap:commonTab name="tabs" width="600">
  <unieap:TabPage text="Ext" url="/taglib/ext.jsp" active="true"/>
  <unieap:TabPage text="Note">A tab whose content is in this page</unieap:TabPage>
</unieap:commonTab>
</body>
</html>
