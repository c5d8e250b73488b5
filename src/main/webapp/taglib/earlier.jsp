<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/taglib/unieap" prefix="unieap" %>
<html>
<head><unieap:taglibBase/></head>
<unieap:taglibBody>
<form action="#">
<unieap:textArea property="memo" rows="3" cols="40"/>
<unieap:taglibPolicySubmit property="ok" value="OK"/>
</form>
</unieap:taglibBody>
</html>
