<%@ page contentType="text/html; charset=UTF-8" import="com.neusoft.unieap.service.org.PersonObj" %>
<%@ taglib uri="/WEB-INF/taglib/unieap" prefix="unieap" %>
<%
    // the links carry the logged-in person's id; without a login this page uses a guest
    if (session.getAttribute("userinfo") == null)
        session.setAttribute("userinfo", new PersonObj("guest", "guest", ""));
%>
<html>
<body>
<unieap:formLink fid="f1" href="form/open.do" target="_blank">Open the form</unieap:formLink>
<unieap:gisLink mapid="m7">Open the map</unieap:gisLink>
</body>
</html>
