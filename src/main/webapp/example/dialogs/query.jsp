<%@ page contentType="text/html; charset=UTF-8" %>
<html><body>
<form action="variousDialogs.do" method="post">
<input type="hidden" name="method" value="findSwordman"/>
No <input name="swordmanNo"/> Sex <input name="swordmanSex"/> <input type="submit" value="Find"/>
</form>
</body></html>
