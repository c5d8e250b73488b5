<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,com.neusoft.unieap.example.bl.EmpVO" %>
<html><body>
<h3>Salaries</h3>
<form action="transactionTest.do" method="post">
<input type="hidden" name="method" value="transfer"/>
<table>
<tr><th>No</th><th>Name</th><th>Job</th><th>Salary</th></tr>
<% for (Iterator i = ((List) request.getAttribute("empList")).iterator(); i.hasNext();) { EmpVO e = (EmpVO) i.next(); %>
<tr><td><%= e.getEmpNO() %></td><td><%= e.getEName() %></td><td><%= e.getJob() %></td><td><%= e.getSal() %></td></tr>
<% } %>
</table>
from <input name="empno1"/> to <input name="empno2"/> amount <input name="sal"/> <input type="submit" value="Transfer"/>
</form>
</body></html>
