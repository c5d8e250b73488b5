/*
 * Serves two tool-listener requests for the license file under the web root's
 * WEB-INF/conf/unieap/license directory. One replaces license.unieap with text sent by the client,
 * and the other reads that file and returns selected fields. Requests and replies pass through the
 * inherited readInputObject and writeOutputObject. Validation failures come back as message
 * strings, while I/O and parse errors propagate as exceptions.
 */
package com.neusoft.unieap.misc.license.listener;

import com.neusoft.unieap.config.EAPConfig;
import com.neusoft.unieap.misc.license.Check;
import com.neusoft.unieap.misc.license.License;
import com.neusoft.unieap.service.toollistener.server.DispatchCommand;
import com.neusoft.unieap.util.I18nUtil;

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
     * 更新unieap.license文件
     */
    public void updateFile(HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        // The parent deserializes the request body. A null result means no parameter was sent, so
        // the request is logged and refused.
        Object obj = super.readInputObject(request);
        if (obj == null) {
            StringBuffer sb = new StringBuffer();
            sb.append("license");
            sb.append(I18nUtil.
                getExceptionMessage(
                    "platform.error.com.neusoft.unieap.misc.license.listener.LicenseCommond.updateFile"));
            this.log.error(sb.toString());
            super.writeOutputObject(response, "请求参数为空");
            return;
        }
        // Only a String payload is accepted; any other object type gets a failure message.
        if (obj instanceof String) {
            // The disk is touched only when Check.checkFormat accepts the text; otherwise the
            // current file stays as it is.
            boolean result = Check.checkFormat(obj.toString());
            if (result) {
                //重命名license.unieap文件
                String path = new StringBuffer(String.valueOf(EAPConfig.web_root_path)).append(
                    "/WEB-INF/conf/unieap/license").toString();
                File fileOld = new File(new StringBuffer(path).append(
                    "/license.unieap").toString());
                // The current file is moved aside as license.unieap.old before the new one is
                // written under the original name.
                fileOld.renameTo(new File(new StringBuffer(path).append(
                    "/license.unieap.old").toString()));
                //更新
                PrintWriter pw = new PrintWriter(new FileOutputStream(
                    new StringBuffer(String.valueOf(EAPConfig.web_root_path)).append(
                        "/WEB-INF/conf/unieap/license/license.unieap").toString()));
                // println writes the text followed by a line separator.
                pw.println(obj.toString());
                pw.close();
                super.writeOutputObject(response, "unieap.license文件替换成功");
            } else {
                super.writeOutputObject(response, "unieap.license文件替换失败:文件格式错误");
            }
        } else {
            super.writeOutputObject(response, "unieap.license文件替换失败:错误的请求内容");
        }

    }
    
    /**
     * 获取当前的license详細信息
     */
    public void getLicenseDetail(HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        InputStream in = null;
        in = new FileInputStream(new StringBuffer(String.valueOf(EAPConfig.web_root_path)).append(
            "/WEB-INF/conf/unieap/license/license.unieap").toString());
        StringBuffer xml = new StringBuffer();
        int bytesRead = 0;
        byte buffer[] = new byte[1024];
        // The file is read in 1024-byte chunks, and each chunk is decoded with the platform
        // default charset.
        while ((bytesRead = in.read(buffer, 0, 1024)) != -1) {
            xml.append(new String(buffer, 0, bytesRead));
        }
        in.close();
        // The whole file text is parsed by License.formXML, and its getters supply the reply
        // values.
        License license = License.formXML(xml.toString());
        String licenseID = license.getID();
        String version = license.getVersion();
        String creationDate = license.getCreationDate();
        String expiresDate = license.getExpiresDate();
        String userName = license.getUserName();
        // The reply carries exactly these five keys; no other License field is sent.
        HashMap licenseMap = new HashMap();
        licenseMap.put("licenseID", licenseID);
        licenseMap.put("version", version);
        licenseMap.put("creationDate", creationDate);
        licenseMap.put("expiresDate", expiresDate);
        licenseMap.put("userName", userName);
        super.writeOutputObject(response, licenseMap);
    }

}
