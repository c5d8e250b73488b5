/*
 * Demonstrates the progress bar in one streamed HTML response: the initBar page first, then one
 * setPgb script per percent, each flushed so the browser moves the bar while the response stays
 * open. doProgress runs an upload pass and a download pass and then closes the dialog with
 * completeBar("complete()"). doErrProgress runs the upload pass and then ends the download pass
 * with the error page.
 */
package com.neusoft.unieap.example.progressbar;

import com.neusoft.unieap.action.EAPDispatchAction;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class FlushAction extends EAPDispatchAction {

    public ActionForward doProgress(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    throws Exception {

        response.setContentType("text/html;charset=GBK");
        ProgressBar bar = new ProgressBar();
        PrintWriter out = response.getWriter();
        out.print(bar.initBar());
        out.flush();
        // Runs steps 0 through 100 inclusive, 101 scripts about 10 ms apart, so each pass takes
        // roughly one second.
        for (int i = 0; i <= 100; i++) {
            out.println(bar.drawBar(i, "上传文件", "上传文件完毕！"));
            out.flush();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {}
        }
        // Sets the bar back to 0 so the download pass starts from an empty bar.
        out.println(bar.resetBar());
        out.flush();
        for (int i = 0; i <= 100; i++) {
            out.println(bar.drawBar(i, "下载文件", "下载文件完毕！"));
            out.flush();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {}
        }
        out.println(bar.completeBar("complete()"));
        out.flush();
        out.close();
        return null;
    }

    public ActionForward doErrProgress(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    throws Exception {
        response.setContentType("text/html;charset=GBK");
        PrintWriter out = response.getWriter();
        ProgressBar bar = new ProgressBar();
        out.print(bar.initBar());
        out.flush();
        for (int i = 0; i <= 100; i++) {
            out.println(bar.drawBar(i, "上传文件", "上传文件完毕！"));
            out.flush();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {}
        }
        out.println(bar.resetBar());
        out.flush();
        for (int i = 0; i <= 100; i++) {
            if (i > 100) {
                out.println(bar.completeBar("complete()"));
                out.flush();
                out.close();
                return null;
            }
            out.println(bar.drawBar(i, "下载文件", "下载文件完毕！"));
            out.flush();
            try {
                Thread.sleep(10);
                // The thrown exception goes straight to the catch, so only the 0% download step is
                // drawn before the error page is written and the method returns.
                throw new InterruptedException();
            } catch (InterruptedException e) {
                out.println(bar.errorPage("下载文件错误！", "关闭"));
                out.flush();
                return null;
            }
        }
        return null;
    }

}
