<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/taglib/unieap" prefix="unieap" %>
<%-- The older data windows demo.dept and demo.emp (WEB-INF/conf/datawindow/demo), which the earlier plug-in
     com.neusoft.unieap.plugin.EAPConfig loads, as the multi data window deptEmp (WEB-INF/conf/multidatawindow.xml):
     a department's row requeries its employees (multiDataWindowEvent.do?method=checkRootRow); paging,
     queries and saves go to dsSessionMgr.do. --%>
<html>
<body>
<form name="EAPForm" method="post" action="<%= request.getContextPath() %>/dsSessionMgr.do">
<unieap:taglibDataWindow dataWindowName="demo.dept"/>
<unieap:taglibDataWindow dataWindowName="demo.emp"/>
<unieap:multiDataWindow multiDataWindowName="deptEmp"/>
</form>
</body>
</html>
