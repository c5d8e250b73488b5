/*
 * Streams a two-phase progress demo straight into the HTTP response. Each piece of output comes
 * from a ProgressBar and is flushed at once, so the browser can render it while the loop is still
 * running. doProgress draws an upload bar and then a download bar from 0 to 100 and ends with
 * completeBar. doErrProgress does the same but breaks off during the download phase with an error
 * page. Both return null, so Struts performs no forward after the response has been written.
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

    public ActionForward doProgress(
            ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response)
            throws Exception {
        ProgressBar bar = new ProgressBar(); //创建进度条对象
        PrintWriter out = response.getWriter(); //获得输出流
        out.print(bar.initBar()); //输出画进度条函数
        out.flush(); //刷新缓存
        // i runs from 0 through 100 inclusive, which gives 101 draw calls. With a 10 ms sleep
        // after each one, a phase takes at least about a second.
        for(int i=0;i<=100;i++){ //循环一百次
            out.println(bar.drawBar(i,"上传文件","上传文件完毕！")); 
            out.flush(); 
            try {
                Thread.sleep(10); //休眠10毫秒
            } catch (InterruptedException e) {
            }
        }
        out.println(bar.resetBar()); //输出重置下载条函数
        out.flush();
        for(int i=0;i<=100;i++){ //循环一百次
            out.println(bar.drawBar(i,"下载文件","下载文件完毕！"));
            out.flush();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
            }
        }
        out.println(bar.completeBar("complete()")); //完成进进度条关闭窗口
        out.flush();
        out.close(); //关闭输出流
        return null;
    }
 //分步显示示例
    public ActionForward doErrProgress(
            ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response)
            throws Exception {
        PrintWriter out = response.getWriter();
        ProgressBar bar = new ProgressBar(); //创建进度条
        out.print(bar.initBar()); //输出初始化函数
        out.flush(); //刷新缓存
        for(int i=0;i<=100;i++){
            out.println(bar.drawBar(i,"上传文件","上传文件完毕！")); //输出画进度条函数
            out.flush(); 
            try {
                Thread.sleep(10); //休眠10毫秒
            } catch (InterruptedException e) {
            }
        }
        out.println(bar.resetBar()); //输出重置下载条函数
        out.flush();
        for(int i=0;i<=100;i++){
            out.println(bar.drawBar(i,"下载文件","下载文件完毕！"));
            out.flush();
            try {
                Thread.sleep(10);
                // The throw lands in the catch on the first pass (i = 0). So only step 0 of the
                // download bar is drawn before the error page, and the completion code below is
                // never reached.
                throw new InterruptedException(); //添加异常
            } catch (InterruptedException ex) {
                out.println(bar.errorPage("下载文件错误！","关闭")); //输出异常提示
                out.flush();
                return null;
            }
        }
        out.println(bar.completeBar("complete()")); //完成进进度条关闭窗口
        out.flush();
        out.close(); //关闭输出流
        return null;
    }
}
