<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/taglib/unieap" prefix="unieap" %>
<html>
<body>
<unieap:extScript>
  <unieap:grid gridID="accounts" url="accounts.do" pageSize="10">
    <unieap:columnModel header="Name" dataIndex="name" width="120"/>
    <unieap:columnModel header="Email" dataIndex="email" width="200"/>
  </unieap:grid>
  <unieap:layout id="main">
    <unieap:region target="center" title="Center">
      <unieap:contentPanel id="cp1" title="Panel" content="Body"/>
    </unieap:region>
  </unieap:layout>
  <unieap:tabPanel id="tabs">
    <unieap:tabPanelItem panelItemID="t1" panelItemTitle="First" panelItemContent="Hello"/>
  </unieap:tabPanel>
  <unieap:treePanel id="tree1" dataUrl="tree.do"/>
</unieap:extScript>
</body>
</html>
