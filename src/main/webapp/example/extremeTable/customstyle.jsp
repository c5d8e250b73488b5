<%@ page contentType="text/html; charset=UTF-8" import="java.util.*" %>
<%@ taglib uri="/WEB-INF/taglib/unieap" prefix="unieap" %>
<%@ taglib uri="http://www.extremecomponents.org" prefix="ec" %>
<%-- The goods that customize keeps in the session, paged by the toolbar: its buttons post the
     table's form to testExtremeTable.do?method=firstPage, prevPage, nextPage, lastPage or goPage
     (the action's IPageController methods), which show this page again. --%>
<% String total = String.valueOf(((List) session.getAttribute("goodss")).size()); %>
<html>
<body>
<form id="goodss" name="goodss" method="post" action="testExtremeTable.do?method=goPage">
<unieap:eapTable tableId="goodss" form="goodss" items="goodss" rowsDisplayed="10" action="testExtremeTable.do?method=goPage"
    view="com.neusoft.unieap.comp.extremetable.EAPHtmlView">
  <unieap:eapRow>
    <ec:column property="code"/>
    <ec:column property="name"/>
    <ec:column property="status"/>
    <ec:column property="born"/>
    <% if ("0".equals(pageContext.getAttribute("ROWCOUNT"))) { %><unieap:eapToolBar totalrows="<%= total %>" action="testExtremeTable"/><% } %>
  </unieap:eapRow>
</unieap:eapTable>
</form>
</body>
</html>
