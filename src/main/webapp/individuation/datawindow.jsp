<%@ page contentType="text/html; charset=UTF-8" %>
<%-- IndividualAction.datawindow: the data window's customization panel parts --%>
<div id="header">${headerMessage}</div>
<div id="orderBy"><select name="orderby">${orderByMessage.orderby}</select> <span id="sequence">${orderByMessage.sequence}</span></div>
<div id="button">${buttonMessage}</div>
<div id="pageSize">${pageSizeMessage}</div>
