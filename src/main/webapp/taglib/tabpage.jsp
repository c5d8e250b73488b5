<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/taglib/unieap" prefix="unieap" %>
<unieap:html>
<body>
<unieap:tabPageBar id="tabs">
  <unieap:page id="p1" tabText="First">The first page</unieap:page>
  <unieap:page id="p2" tabText="Second">The second page</unieap:page>
</unieap:tabPageBar>
</body>
</unieap:html>
