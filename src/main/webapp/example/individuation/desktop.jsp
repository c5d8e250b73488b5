<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,com.neusoft.unieap.comp.individuation.impl.desktop.DeskTop" %>
<html><body>
<h3>Desktops</h3>
<ul>
<% List desktops = (List) request.getAttribute("arraylist");
   for (Iterator i = desktops == null ? Collections.EMPTY_LIST.iterator() : desktops.iterator(); i.hasNext();) {
       DeskTop d = (DeskTop) i.next(); %>
<li><%= d.getPosition() %>. <%= d.getTitle() %> (<%= d.getLayout() %>) <%= d.getDescribtion() %></li>
<% } %>
</ul>
</body></html>
