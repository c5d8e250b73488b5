/*
 * Reads web-application resources through the servlet's ServletContext: one method opens a single
 * resource as a stream, and the other walks a resource directory recursively and lists every
 * non-directory path beneath it.
 */
package com.neusoft.unieap.misc;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import javax.servlet.http.HttpServlet;

public class ResourceTool {
    public static InputStream getInputStream(HttpServlet servlet,
                                             String resourceString) {
        InputStream is = null;
        is = servlet.getServletConfig().getServletContext()
                    .getResourceAsStream(resourceString);

        return is;
    }

    public static ArrayList getAllFileName(HttpServlet servlet,
                                           String resourceString) {
        //如果不是目录，则不去检测
        if ((resourceString == null) ||
                (!resourceString.endsWith("/") &&
                 !resourceString.endsWith("\\"))) {
            // This also ends the recursion: each child path is passed back in, and file paths,
            // lacking a trailing separator, return an empty list here.
            return new ArrayList();
        }

        ArrayList arrList = new ArrayList();
        Set set = servlet.getServletConfig().getServletContext()
                         .getResourcePaths(resourceString);

        //如果没有资源，返回空数组
        if ((set == null) || (set.isEmpty())) {
            return arrList;
        }

        //将获取到的子路径放入整个文件名列表
        Iterator iterator = set.iterator();
        String tempPath = null;

        while (iterator.hasNext()) {
            // For example, "/WEB-INF/" holding "/WEB-INF/a.xml" and "/WEB-INF/lib/" yields a.xml
            // plus the files found under lib.
            tempPath = (String) iterator.next();

            // 目录路径以"/"结尾，不放入文件名列表
            if (!tempPath.endsWith("/")) {
                arrList.add(tempPath);
            }

            //递归，将所有子文件名都放入
            arrList.addAll(getAllFileName(servlet, tempPath));
        }

        return arrList;
    }
}
