<%@ page contentType="text/html; charset=UTF-8" %>
<%-- The frame of the commonTab tag (TabpageTag), loaded as unieapTab.jsp?function=<the tag's
     tabCreate function>&id=<tab name>. It hands that function of the parent page a tab object; the
     tag's script fills it and registers it with the page's tab manager, which draws it here: a link
     per visible item and, under them, the chosen item: its url in a frame, or an inline item's
     content from the parent's div temp_content_<name><text>. --%>
<html>
<body>
<div id="bar"></div>
<iframe id="page" frameborder="0" width="100%" height="100%" style="display:none"></iframe>
<div id="content"></div>
<script type="text/javascript">
function param(name) {
    var m = new RegExp("[?&]" + name + "=([^&]*)").exec(location.search);
    return m ? decodeURIComponent(m[1]) : null;
}
var tab = {
    id: param("id"),
    items: [],
    clear: function () { this.items = []; },
    createItem: function (type) { return {type: type}; },
    add: function (name, item) { this.items.push(item || name); },
    show: function (i) {
        var item = this.items[i], page = document.getElementById("page");
        var div = parent.document.getElementById("temp_content_" + this.id + item.text);
        document.getElementById("content").innerHTML = item.withoutURL && div ? div.innerHTML : "";
        page.style.display = item.withoutURL ? "none" : "";
        if (!item.withoutURL) page.src = item.url;
    },
    draw: function () {
        var bar = document.getElementById("bar"), chosen = -1;
        bar.innerHTML = "";
        for (var i = 0; i < this.items.length; i++) {
            var item = this.items[i];
            if (item.type == "TabSeparator" || !item.visible) continue;
            var link = document.createElement(item.enabled ? "a" : "span");
            link.appendChild(document.createTextNode(item.text));
            if (item.enabled) {
                link.href = "#";
                link.onclick = (function (tab, i) { return function () { tab.show(i); return false; }; })(this, i);
                if (chosen < 0 || item.active) chosen = i;
            }
            bar.appendChild(link);
            bar.appendChild(document.createTextNode(" "));
        }
        if (chosen >= 0) this.show(chosen);
    }
};
if (!parent.manager) parent.manager = {
    tabs: [], launched: false,
    addTab: function (tab) { this.tabs.push(tab); if (this.launched) tab.draw(); },
    launch: function () { this.launched = true; for (var i = 0; i < this.tabs.length; i++) this.tabs[i].draw(); }
};
parent[param("function")](tab, tab.id);
</script>
</body>
</html>
