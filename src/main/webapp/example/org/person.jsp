<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,com.neusoft.unieap.example.org.manager.person.PersonBean,com.neusoft.unieap.service.org.Person" %>
<% PersonBean bean = (PersonBean) request.getAttribute("personList"); %>
<html><body>
<h3>Persons</h3>
<% if (request.getAttribute("OPresult") != null) { %><%= request.getAttribute("OPresult") %><br/><% } %>
<form action="manager.do" method="post">
<input type="hidden" name="method" value="toPsnUpdatePage"/>
<% for (Iterator i = bean.getList().iterator(); i.hasNext();) { Person p = (Person) i.next(); %>
<input type="radio" name="personlist" value="<%= p.getID() %>"/> <%= p.getAccount() %> <%= p.getFullName() %><br/>
<% } %>
page <%= bean.getNumber() %> of <%= bean.getTotalCount() %>
<input type="submit" value="Edit"/> <a href="manager.do?method=toPsnAddPage">Add</a>
</form>
</body></html>
