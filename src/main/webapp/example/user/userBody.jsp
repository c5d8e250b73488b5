<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,com.neusoft.unieap.service.org.Person" %>
<html><body>
<h3>Persons, page <%= request.getAttribute("page") %> of <%= request.getAttribute("allpages") %></h3>
<% if (request.getAttribute("message") != null) { %><%= request.getAttribute("message") %><br/><% } %>
<ul>
<% Vector persons = (Vector) request.getAttribute("tPersons");
   for (Iterator i = persons == null ? Collections.EMPTY_LIST.iterator() : persons.iterator(); i.hasNext();) {
       Person p = (Person) i.next(); %>
<li><%= p.getAccount() %> <%= p.getFullName() %></li>
<% } %>
</ul>
</body></html>
