<%@ page contentType="text/html; charset=UTF-8" import="java.util.*" %>
<%@ taglib uri="/WEB-INF/taglib/unieap" prefix="unieap" %>
<%@ taglib uri="http://www.extremecomponents.org" prefix="ec" %>
<%-- A paged eXtremeTable of the rows this page gives, drawn by EAPHtmlView, with the paging toolbar
     and a visual row after the page's rows. The toolbar is written once, in the table's first pass
     (eXtremeTable's ROWCOUNT is still 0), inside the table's form, whose fields its buttons set; without
     an action they post back to this page. --%>
<%
    List emps = new ArrayList();
    String[] names = {"ALLEN", "BLAKE", "CLARK"};
    for (int i = 0; i < names.length; i++) {
        Map row = new HashMap();
        row.put("ename", names[i]);
        emps.add(row);
    }
    request.setAttribute("emps", emps);
%>
<html>
<body>
<form id="emps" name="emps" method="post" action="extremetable.jsp">
<unieap:eapTable tableId="emps" form="emps" items="emps" rowsDisplayed="2" action="extremetable.jsp"
    view="com.neusoft.unieap.comp.extremetable.EAPHtmlView">
  <unieap:eapVisualRow id="count" title="3 names" titlecolumn="ename" styleClass="total"/>
  <unieap:eapRow ondblclick="alert(this.innerText)">
    <ec:column property="ename"/>
    <% if ("0".equals(pageContext.getAttribute("ROWCOUNT"))) { %><unieap:eapToolBar totalrows="3"/><% } %>
  </unieap:eapRow>
</unieap:eapTable>
</form>
</body>
</html>
