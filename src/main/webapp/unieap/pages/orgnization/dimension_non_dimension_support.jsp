<%@ page contentType="text/html; charset=UTF-8" %>
<html><body><h1>dimension non_dimension_support</h1><div id="dimension-non_dimension_support"></div></body></html>
