<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/taglib/unieap" prefix="unieap" %>
<%-- these tags print what the earlier plug-in com.neusoft.unieap.plugin.EAPConfig sets up (WEB-INF/conf/EAPConfig.xml) --%>
<unieap:filter/>
<unieap:taglibHtml>
<body>
<unieap:tabPage id="tabs" style="width:100%" selectedIndex="0">
  <unieap:taglibPage id="p1" tabText="First">The first page</unieap:taglibPage>
  <unieap:taglibPage id="p2" tabText="Second" tabTitle="The second page">The second page</unieap:taglibPage>
</unieap:tabPage>
</body>
</unieap:taglibHtml>
