<%@ page contentType="text/html; charset=UTF-8" %>
<html><body>
<h3>The transfer was rolled back.</h3>
<a href="transactionTest.do?method=begin">Back</a>
</body></html>
