<%@ page contentType="text/html; charset=UTF-8" import="java.util.Vector,com.neusoft.unieap.taglib.innertree.TreeData" %>
<%@ taglib uri="/WEB-INF/taglib/unieap" prefix="unieap" %>
<%
    Vector depts = new Vector();
    depts.add(new TreeData("root", "", "Headquarters", "r", false));
    depts.add(new TreeData("2", "root", "Sales", "s", true));
    depts.add(new TreeData("3", "root", "Support", "t", true));
    request.setAttribute("depts", depts);
%>
<html>
<body>
<input name="deptName"/><input type="hidden" name="deptId"/>
<unieap:selectTree id="dept" requestid="depts" textBackInput="deptName" valueBackInput="deptId"/>
</body>
</html>
