<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/taglib/unieap" prefix="unieap" %>
<%-- The listBox tag: the codes of kind AAC004 on the left, a chosen option on the right. --%>
<html>
<body>
<form action="#">
<unieap:listBox name="sex" leftTip="All" rightTip="Chosen"><leftBox><codeList catalog="AAC004"/></leftBox><rightBox><option value="9">Other</option></rightBox></unieap:listBox>
</form>
</body>
</html>
