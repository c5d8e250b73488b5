/*
 * Builds HTML and JavaScript fragments for a progress page that a servlet response writes piece by
 * piece. initBar has to be sent first, because it defines the setPgb and clearPgb functions, their
 * styles and the pgbMain and pgbMain_label elements. drawBar, resetBar and errorPage only emit
 * short scripts or markup that act on that page, and completeBar closes the window. Each method
 * rebuilds the shared buffer and returns its contents as a new string.
 */
package com.neusoft.unieap.example.progressbar;

public class ProgressBar {

    /**
     * Reassigned at the start of every method, so nothing carries over from one call to the next.
     */
    private StringBuffer sb;

    /**
     * 初始化进度条页面
     */
    public String initBar() {
        sb = new StringBuffer();
        sb.append("<script language='javascript'>\n");
        sb.append("<!--\n");

        // setPgb writes loadingMes, the value and a percent sign into the label, and sets the
        // inner div's width to that percent. A null loadingMes falls back to a default text, and a
        // supplied one gets a trailing space, so setPgb('pgbMain',42,'上传文件',x) shows '上传文件 42%'.
        sb.append("function setPgb(pgbID, pgbValue, loadingMes, completeMes)\n");
        sb.append("{\n");
        // Redeclaring the parameters with var does not clear them in JavaScript, so the passed
        // values reach the null checks below.
        sb.append("var loadingMes,completeMes;\n");
        sb.append("if(loadingMes == null)\n");
        sb.append("loadingMes = '正在读取信息 ';\n");
        sb.append("else\n");
        sb.append("loadingMes = loadingMes + ' ';\n");
        sb.append("if(completeMes == null)\n");
        sb.append("completeMes = '数据读取已经完成';\n");
        sb.append("else\n");
        sb.append("completeMes = completeMes;\n");
        sb.append("if ( pgbValue <= 100 )\n");
        sb.append("{\n");

        // The assignment inside the condition both looks up the element and skips the block when
        // the element is absent; lblObj and pgbObj are not declared with var, so they become page
        // globals.
        sb.append("if (lblObj = document.getElementById(pgbID+'_label'))\n");
        sb.append("{\n");
        sb.append("lblObj.innerHTML = loadingMes + pgbValue + '%';\n");
        sb.append("document.title = loadingMes;\n");
        sb.append("}\n");
        sb.append("if ( pgbObj = document.getElementById(pgbID) )\n");
        sb.append("{\n");
        sb.append("var divChild = pgbObj.children[0];\n");
        sb.append("pgbObj.children[0].style.width = pgbValue + '%';\n");
        sb.append("}\n");
        sb.append("}\n");
        // At exactly 100 the completion text replaces the percentage, using the lblObj found
        // above.
        sb.append("if ( pgbValue == 100 )\n");
        sb.append("{\n");
        sb.append("lblObj.innerHTML = completeMes;\n");
        sb.append("document.title = completeMes;\n");
        sb.append("}\n");
        sb.append("}\n");
        // clearPgb empties the label and sets the bar width to 0, so the same bar can run a second
        // pass.
        sb.append("function clearPgb(pgbID)\n");
        sb.append("{\n");
        sb.append("if (lblObj = document.getElementById(pgbID+'_label'))\n");
        sb.append("{\n");
        sb.append("lblObj.innerHTML = '';\n");
        sb.append("}\n");
        sb.append("if ( pgbObj = document.getElementById(pgbID) )\n");
        sb.append("{\n");
        sb.append("var divChild = pgbObj.children[0];\n");
        sb.append("pgbObj.children[0].style.width = '0';\n");
        sb.append("}\n");
        sb.append("}\n");
        sb.append("-->\n");
        sb.append("</script>\n");
        sb.append("<style>\n");
        sb.append(".bi-loading-status\n");
        sb.append("{\n");
        sb.append("  width  : 150px;\n");
        sb.append("  padding: 1px;\n");
        sb.append("  overflow: hidden; \n");
        sb.append("}\n");
        sb.append(".bi-loading-status .txt \n");
        sb.append("{\n");
        sb.append("font-size:12px;\n");
        sb.append("font-family:Arial, Helvetica, sans-serif;\n");
        sb.append("white-space:  nowrap;\n");
        sb.append("overflow:     hidden;\n");
        sb.append("width:             100%;\n");
        sb.append("text-overflow:     ellipsis;\n");
        sb.append("padding:      1px; \n");
        sb.append("}\n");
        sb.append(".bi-loading-status .progress-bar\n");
        sb.append("{\n");
        sb.append("  border:       1px solid ThreeDShadow;\n");
        sb.append("  background:   window;\n");
        sb.append("  height:       10px;\n");
        sb.append("  width:        100%;\n");
        sb.append("  padding: 1px;\n");
        sb.append("  overflow: hidden; \n");
        sb.append("}\n");
        sb.append(".bi-loading-status .progress-bar div \n");
        sb.append("{\n");
        sb.append("  background:   Highlight;\n");
        sb.append("  overflow: hidden;\n");
        sb.append("  height:       100%;\n");
        sb.append("  filter:       Alpha(Opacity=0, FinishOpacity=100, Style=1, StartX=0, StartY=0, FinishX=100, FinishY=0);\n");
        sb.append("}\n");
        sb.append("</style>\n");
        sb.append("<html><head><title></title>");
        sb.append("</head><body bgColor='buttonface' topmargin='0' leftmargin='0'><table width='100%' height='100%' ID='Table1'>");
        sb
        .append("<tr><td align='center' valign='middle'><DIV class='bi-loading-status' id='proBar' style='DISPLAY: ; LEFT: 425px; TOP: 278px'>");
        // setPgb and clearPgb look up these ids, pgbMain and pgbMain_label, and drawBar and
        // resetBar pass 'pgbMain'.
        sb.append("<DIV class='txt' id='pgbMain_label' align='center'></DIV><DIV class='progress-bar' id='pgbMain' align='left'><DIV STYLE='WIDTH:0%'></DIV></DIV></DIV></td></tr></table></body></html>");

        return sb.toString();
    }

    /**
     * 结束进度条
     */
    public String completeBar(String cmd) {
        sb = new StringBuffer();
        // cmd is appended verbatim after 'win.', so completeBar("complete()") calls win.complete()
        // on the dialogArguments object after self.close().
        sb.append("<script language='javascript'>var win = dialogArguments;");
        sb.append("self.close();");
        sb.append("win.");
        sb.append(cmd);
        sb.append(";</script>");

        return sb.toString();
    }

    public String completeBar() {
        sb = new StringBuffer();
        sb.append("<script language='javascript'>self.close();</script>");
        return sb.toString();
    }

    public String resetBar() {
        sb = new StringBuffer();
        // Works only after initBar's page is loaded, since clearPgb is defined there.
        sb.append("<script language='javascript'>clearPgb('pgbMain');</script>");
        return sb.toString();
    }

    public String drawBar(int i, String loadMes, String comMes) {
        sb = new StringBuffer();
        // i is written as a bare number and both messages go inside single quotes, for example
        // setPgb('pgbMain',42,'上传文件','上传文件完毕！');.
        sb.append("<script language='javascript'>setPgb('pgbMain',");
        sb.append(i);
        sb.append(",'");
        sb.append(loadMes);
        sb.append("','");
        sb.append(comMes);
        sb.append("');</script>");
        return sb.toString();
    }

    public String errorPage(String errorMessage, String act) {
        sb = new StringBuffer();
        sb.append("<script language='javascript'>\n");
        // This script empties the page body before the error table below it is written.
        sb.append("document.body.innerHTML = '';\n");
        sb.append("</script>\n");
        sb
        .append("<TABLE width='90%' border='0' align='center' style='font-size:12px; color:MessageBox'>");
        sb.append("<TR><TD align='center'>&nbsp;</TD></TR>");
        // errorMessage is inserted into the middle row as given, and act becomes the text of a
        // link that closes the window.
        sb.append(new StringBuffer("<TR><TD align='center'>").append(
        errorMessage).append("</TD></TR>").toString());
        sb.append(new StringBuffer(
                "<TR><TD align='center'><a href='#' onclick='self.close()'>")
                .append(act).append("</a></TD></TR>").toString());
        sb.append("</TABLE>");
        return sb.toString();
    }
}
