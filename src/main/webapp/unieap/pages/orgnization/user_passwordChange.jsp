<%@ page contentType="text/html; charset=UTF-8" %>
<html><body><h1>user passwordChange</h1>
<form action="<%=request.getContextPath()%>/orgnization/user.do" method="post"><input type="hidden" name="method" value="passwordChange"/>passwordChange: oldPass <input name="oldPass"/> newPass <input name="newPass"/> <input type="submit" value="passwordChange"/></form>
</body></html>
