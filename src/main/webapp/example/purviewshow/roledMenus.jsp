<%-- the view-only pages' role form (/example/purview/index.jsp under /example/purviewshow/): the same view, including this folder's roledMenus.do --%>
<%@ include file="/example/purview/roledMenus.jsp" %>
