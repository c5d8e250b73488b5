<%@ page contentType="text/html; charset=UTF-8" %>
<html><body><h1>dynamicRole</h1>
<form action="<%=request.getContextPath()%>/orgnization/dynamicRole.do" method="post"><input type="hidden" name="method" value="getAllInfo"/>getAllInfo: <input type="submit" value="getAllInfo"/></form>
<form action="<%=request.getContextPath()%>/orgnization/dynamicRole.do" method="post"><input type="hidden" name="method" value="add"/>add: nameField <input name="nameField"/> beginTime <input name="beginTime"/> endTime <input name="endTime"/> descField <input name="descField"/> dynamic <input name="dynamic"/> <input type="submit" value="add"/></form>
<form action="<%=request.getContextPath()%>/orgnization/dynamicRole.do" method="post"><input type="hidden" name="method" value="update"/>update: nameField <input name="nameField"/> beginTime <input name="beginTime"/> endTime <input name="endTime"/> descField <input name="descField"/> dynamic <input name="dynamic"/> id <input name="id"/> <input type="submit" value="update"/></form>
<form action="<%=request.getContextPath()%>/orgnization/dynamicRole.do" method="post"><input type="hidden" name="method" value="remove"/>remove: roleid <input name="roleid"/> <input type="submit" value="remove"/></form>
<form action="<%=request.getContextPath()%>/orgnization/dynamicRole.do" method="post"><input type="hidden" name="method" value="getDynamicRole"/>getDynamicRole: roleid <input name="roleid"/> <input type="submit" value="getDynamicRole"/></form>
</body></html>
