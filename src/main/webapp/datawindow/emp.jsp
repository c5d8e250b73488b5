<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/taglib/unieap" prefix="unieap" %>
<%-- The data window demo.emp (WEB-INF/conf/unieap/datawindow/demo/emp.xml) and its rows; the page
     posts paging, queries and saves to dataWindowMgr.do. --%>
<html>
<body>
<form name="EAPForm" method="post" action="<%= request.getContextPath() %>/dataWindowMgr.do">
<unieap:dataWindow dataWindowName="demo.emp"/>
</form>
</body>
</html>
