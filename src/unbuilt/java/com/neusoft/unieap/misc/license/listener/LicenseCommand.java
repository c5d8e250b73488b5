/*
 * Manages the license file in WEB-INF/conf/unieap/license under the web root. updateFile takes a
 * posted string, checks it with Check.checkFormat, keeps the current file as license.unieap.old
 * and writes the new text. getLicenseDetail reads the file, parses it with License.formXML and
 * replies with a map of five fields. Both exchange request and reply objects through the base
 * class's readInputObject and writeOutputObject.
 */
package com.neusoft.unieap.misc.license.listener;

import com.neusoft.unieap.config.EAPConfig;
import com.neusoft.unieap.misc.license.Check;
import com.neusoft.unieap.misc.license.License;
import com.neusoft.unieap.service.toollistener.server.DispatchCommand;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class LicenseCommand extends DispatchCommand {
    /**
     * 用户更新license.unieap文件
     */
    public void updateFile(HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        
        Object obj = super.readInputObject(request);

        // A missing payload is logged and answered with a message rather than an exception.
        if (obj == null) {
            super.log.error("license管理请求参数为空");
            super.writeOutputObject(response, "请求参数为空");
            return;
        }

        if (obj instanceof String) {

            // The format check runs before any file is touched, so a rejected payload leaves the
            // current license in place.
            if (Check.checkFormat(obj.toString())) {
                String path = new StringBuffer(String.valueOf(EAPConfig.web_root_path)).append("/WEB-INF/conf/unieap/license").toString();
                File fileOld = new File(new StringBuffer(path).append("/license.unieap").toString());
                // The rename result is not checked, so the write below proceeds either way.
                fileOld.renameTo(new File(new StringBuffer(path).append("/license.unieap.old").toString()));
                

                // The new text is written in the platform default charset, and println adds a
                // trailing line separator.
                PrintWriter pw = new PrintWriter(new FileOutputStream(new StringBuffer(String.valueOf(EAPConfig.web_root_path)).append("/WEB-INF/conf/unieap/license/license.unieap").toString()));
                pw.println(obj.toString());
                pw.close();

                super.writeOutputObject(response, "unieap.license文件替换成功");
                
            } else {
                super.writeOutputObject(response,
                        "unieap.license文件替换失败:文件格式错误");
            }

        } else {
            super.writeOutputObject(response,
                    "unieap.license文件替换失败:错误的请求内容");
        }
    }
    
    
    /**
     * 读取license.unieap文件内容，以key-value的形式返回。
     */
    public void getLicenseDetail(HttpServletRequest request,
            HttpServletResponse response) throws Exception {

        // A missing license file makes FileInputStream throw FileNotFoundException out of this
        // method.
        InputStream in = null;
        in = new FileInputStream(new StringBuffer(String.valueOf(EAPConfig.web_root_path))
                        .append("/WEB-INF/conf/unieap/license/license.unieap")
                        .toString());

        StringBuffer xml = new StringBuffer();
        int bytesRead = 0;
        byte[] buffer = new byte[1024];
        // Bytes are decoded with the default charset, 1024 at a time, and collected into one
        // string for parsing.
        while ((bytesRead = in.read(buffer, 0, 1024)) != -1) {
            xml.append(new String(buffer, 0, bytesRead));
        }
        in.close();

        License license = License.formXML(xml.toString());
        String licenseID = license.getID();
        String version = license.getVersion();
        String creationDate = license.getCreationDate();
        String expiresDate = license.getExpiresDate();
        String userName = license.getUserName();

        HashMap licenseMap = new HashMap();
        licenseMap.put("licenseID", licenseID);
        licenseMap.put("version", version);
        licenseMap.put("creationDate", creationDate);
        licenseMap.put("expiresDate", expiresDate);
        licenseMap.put("userName", userName);

        super.writeOutputObject(response, licenseMap);
    }

}
