<%@ page contentType="text/html; charset=UTF-8" %>
<html><body><p>Saved.</p></body></html>
