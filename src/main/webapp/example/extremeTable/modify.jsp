<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,org.apache.struts.util.ResponseUtils" %>
<%-- The chosen president (modify); saving posts the nickname to doModify, which shows it again. --%>
<% Map p = (Map) request.getAttribute("president"); if (p == null) p = new HashMap(); %>
<html><body>
<form action="testExtremeTable.do" method="post">
<input type="hidden" name="method" value="doModify"/>
<input type="hidden" name="name" value="<%= p.get("name") %>"/>
Name <%= p.get("name") %><br/>
Term <%= p.get("term") %><br/>
Nickname <input name="nickname" value="<%= ResponseUtils.filter((String) p.get("nickname")) %>"/>
<input type="submit" value="Save"/>
</form>
</body></html>
