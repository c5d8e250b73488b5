<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/taglib/unieap" prefix="unieap" %>
<html>
<body>
<select id="province"><option value="1">Liaoning</option></select>
<select id="city"></select>
<unieap:doubleCombo id="area" master="province" slave="city" url="cities.do" options="a=1&b=2" initLoadData="true"/>
</body>
</html>
