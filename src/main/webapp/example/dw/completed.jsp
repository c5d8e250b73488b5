<%@ page contentType="text/html; charset=UTF-8" %>
<html><body>Nothing to export: no column was chosen or the store is empty.</body></html>
