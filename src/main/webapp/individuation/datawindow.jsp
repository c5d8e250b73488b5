<%@ page contentType="text/html; charset=UTF-8" %>
<%-- IndividualAction.datawindow: the data window's customization panel parts --%>
<div id="header">${headerMessage}</div>
<div id="orderBy">${orderByMessage}</div>
<div id="button">${buttonMessage}</div>
<div id="pageSize">${pageSizeMessage}</div>
