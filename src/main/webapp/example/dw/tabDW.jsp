<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/taglib/unieap" prefix="unieap" %>
<%-- Two tab pages that /example/tabDWSubmit.do?method=update saves in one call: dw_tab_1 shows the
     data window demo.emp, dw_tab_2 fakecol. A tab page's fields go under its id: <id>dwNames
     (<id>:<data window>) and <id>dwUpdateXml_<data window>, the rows to save: here the row typed
     under the page, as an inserted row. --%>
<% String[][] tabs = {{"dw_tab_1", "demo.emp"}, {"dw_tab_2", "fakecol"}}; %>
<html><body>
<form name="EAPForm" method="post" action="<%= request.getContextPath() %>/example/tabDWSubmit.do" onsubmit="return save(this)">
<input type="hidden" name="method" value="update"/>
<% for (int i = 0; i < tabs.length; i++) { String tab = tabs[i][0], dw = tabs[i][1]; %>
<h4><%= tab %></h4>
<unieap:dataWindow dataWindowName="<%= dw %>"/>
<input type="hidden" name="<%= tab %>dwNames" value="<%= tab %>:<%= dw %>"/>
<input type="hidden" name="<%= tab %>dwUpdateXml_<%= dw %>"/>
New row: Name <input id="<%= tab %>_1"/> Dept <input id="<%= tab %>_2"/>
<% } %>
<input type="submit" value="Save"/>
</form>
<script type="text/javascript">
function xml(s) { return s.replace(/&/g, "&amp;").replace(/</g, "&lt;").replace(/"/g, "&quot;"); }
function save(form) {
    var tabs = [["dw_tab_1", "demo.emp"], ["dw_tab_2", "fakecol"]];
    for (var i = 0; i < tabs.length; i++) {
        var tab = tabs[i][0], dw = tabs[i][1], name = document.getElementById(tab + "_1").value, row = "";
        if (name != "")
            row = '<dataObj status="INSERTED"><attribute index="1" newValue="' + xml(name) + '"/><attribute index="2" newValue="'
                + xml(document.getElementById(tab + "_2").value) + '"/></dataObj>';
        form.elements[tab + "dwUpdateXml_" + dw].value = '<dataObjs dwName="' + dw + '" dwid="'
            + xml(document.getElementById("dwid_" + dw).value) + '">' + row + '</dataObjs>';
    }
    return true;
}
</script>
</body></html>
