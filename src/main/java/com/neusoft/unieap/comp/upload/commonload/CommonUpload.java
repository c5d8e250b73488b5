/*
 * Parses a multipart servlet request with Apache Commons FileUpload and saves the uploaded files
 * into a directory, applying extension and size rules. A constructor sets up the disk item
 * factory. initialize then parses the request and keeps the request, response and servlet context.
 * upload sorts the parsed items into CommonFile entries in files and into form parameters in
 * m_formRequest. The limit setters must run before save, which checks each file against those
 * limits and writes it out. getPhysicalPath maps a path to a real location according to a numeric
 * option, using the servlet context to tell web-root-relative paths from physical ones.
 */
package com.neusoft.unieap.comp.upload.commonload;

import com.neusoft.unieap.comp.upload.Request;
import com.neusoft.unieap.comp.upload.interfacedenfine.IFile;
import com.neusoft.unieap.comp.upload.interfacedenfine.IFiles;
import com.neusoft.unieap.comp.upload.interfacedenfine.IUpload;
import com.neusoft.unieap.comp.upload.util.UploadUtil;
import com.neusoft.unieap.util.I18nUtil;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.PageContext;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

public class CommonUpload implements IUpload {
    /**
     * Built from a DiskFileItemFactory in every constructor; only initialize uses it, to parse the
     * request body into items.
     */
    private ServletFileUpload originalUpload;
    private int m_totalBytes;
    private int m_currentIndex;
    private String m_boundary;
    /**
     * Limit on the running total that save computes; zero or a negative value turns the total
     * check off.
     */
    private long m_totalMaxFileSize;
    /**
     * Per-file byte limit used by save; zero or a negative value turns the check off.
     */
    private long m_maxFileSize;
    /**
     * Extensions that save rejects; Vector.contains compares with equals, so matching is exact and
     * case-sensitive.
     */
    private Vector m_deniedFilesList;
    /**
     * When empty, any extension not in the denied list passes; when non-empty, only the listed
     * extensions pass.
     */
    private Vector m_allowedFilesList;
    /**
     * When true, getPhysicalPath options 0 and 2 throw instead of returning an existing physical
     * path.
     */
    private boolean m_denyPhysicalPath;
    private boolean m_forcePhysicalPath;
    private String m_contentDisposition;
    /**
     * FileItem list produced by parseRequest; it stays null until initialize runs, so upload
     * called first throws NullPointerException.
     */
    private List items;
    // 请求含有的表单输入参数键值对
    private Request m_formRequest;

    // 最大计数，默认为500
    private int protectDeathMaxCount = 500;

    // 上传文件的原始请求
    private HttpServletRequest m_request;

    // 上传文件的原始响应
    private HttpServletResponse m_response;

    // Servlet上下文
    private ServletContext m_application;
    /**
     * Filled by upload and read back by index in save.
     */
    private CommonFiles files = null;
    
    public CommonUpload() {

        // With no settings, the library's default in-memory threshold and temporary directory
        // apply.
        DiskFileItemFactory factory = new DiskFileItemFactory();
        originalUpload = new ServletFileUpload(factory);

        m_totalBytes = 0;
        m_currentIndex = 0;
        m_boundary = new String();
        m_totalMaxFileSize = 0;
        m_maxFileSize = 0;
        m_deniedFilesList = new java.util.Vector();
        m_allowedFilesList = new java.util.Vector();
        m_denyPhysicalPath = false;
        m_forcePhysicalPath = false;
        m_contentDisposition = null;
        files = new CommonFiles();
        m_formRequest = new Request();
    }

    /**
     * 文件上传构造函数，可以指定内存中缓存文件大小
     * 
     * @param sizeThreshold
     *            内存中缓存的字节数
     */
    public CommonUpload(int sizeThreshold) {

        DiskFileItemFactory factory = new DiskFileItemFactory();

        // Items up to sizeThreshold bytes stay in memory; larger ones are written to temporary
        // files.
        factory.setSizeThreshold(sizeThreshold);
        originalUpload = new ServletFileUpload(factory);

        m_totalBytes = 0;
        m_currentIndex = 0;
        m_boundary = new String();
        m_totalMaxFileSize = 0;
        m_maxFileSize = 0;
        m_deniedFilesList = new java.util.Vector();
        m_allowedFilesList = new java.util.Vector();
        m_denyPhysicalPath = false;
        m_forcePhysicalPath = false;
        m_contentDisposition = null;
        files = new CommonFiles();
        m_formRequest = new Request();
    }

    /**
     * 文件上传构造函数，可以指定文件上传的临时目录
     * 
     * @param tempFilePath
     *            文件上传的临时目录
     */
    public CommonUpload(File tempFilePath) {

        DiskFileItemFactory factory = new DiskFileItemFactory();
        // Items that exceed the threshold are written to temporary files in this directory instead
        // of the default one.
        factory.setRepository(tempFilePath);
        originalUpload = new ServletFileUpload(factory);

        m_totalBytes = 0;
        m_currentIndex = 0;
        m_boundary = new String();
        m_totalMaxFileSize = 0;
        m_maxFileSize = 0;
        m_deniedFilesList = new java.util.Vector();
        m_allowedFilesList = new java.util.Vector();
        m_denyPhysicalPath = false;
        m_forcePhysicalPath = false;
        m_contentDisposition = null;
        files = new CommonFiles();
        m_formRequest = new Request();
    }

    /**
     * 文件上传构造函数，可以同时设置文件上传的临时目录和内存缓存文件的大小
     * 
     * @param sizeThreshold
     *            内存中缓存的字节数
     * @param tempFilePath
     *            文件上传的临时目录
     */
    public CommonUpload(int sizeThreshold, File tempFilePath) {

        DiskFileItemFactory factory = new DiskFileItemFactory();
        factory.setSizeThreshold(sizeThreshold);
        factory.setRepository(tempFilePath);
        originalUpload = new ServletFileUpload(factory);

        m_totalBytes = 0;
        m_currentIndex = 0;
        m_boundary = new String();
        m_totalMaxFileSize = 0;
        m_maxFileSize = 0;
        m_deniedFilesList = new java.util.Vector();
        m_allowedFilesList = new java.util.Vector();
        m_denyPhysicalPath = false;
        m_forcePhysicalPath = false;
        m_contentDisposition = null;
        files = new CommonFiles();
        m_formRequest = new Request();
    }

    /**
     * Must run before upload, because it fills items; parseRequest reads the request body.
     * request.getSession() creates a session if none exists, so calling this starts a session.
     */
    public void initialize(HttpServletRequest request, HttpServletResponse response) throws Exception {

        items = originalUpload.parseRequest(request);
        // Get application and request Object

        m_application = request.getSession().getServletContext();
        m_request = request;
        m_response = response;
        m_formRequest.setTrueRequest(m_request);
    }

    /**
     * 文件上传初始化
     * 
     * @param pageContext
     * @throws Exception
     */
    public void initialize(PageContext pageContext) throws Exception {

        // Same as the servlet variant, but the request, response and context come from the JSP
        // page context.
        items = originalUpload.parseRequest((HttpServletRequest) pageContext.getRequest());
        // Get application and request Object
        m_application = pageContext.getServletContext();
        m_request = (HttpServletRequest) pageContext.getRequest();
        m_response = (HttpServletResponse) pageContext.getResponse();
        m_formRequest.setTrueRequest(m_request);
    }

    /**
     * Runs once per parsed item. Non-form items become CommonFile entries; form fields become
     * parameters of m_formRequest.
     */
    public void upload() throws Exception {
        Iterator iter = items.iterator();
        while (iter.hasNext()) {
            FileItem fileItem = (FileItem) iter.next();
            if (!fileItem.isFormField()) {
                // 文件字段

                boolean isInMemory = fileItem.isInMemory();
                long sizeInBytes = fileItem.getSize();

                CommonFile uploadFile = new CommonFile();
                uploadFile.setParent(this);
                uploadFile.setFieldName(fileItem.getFieldName());
                // The client may send a full path, so UploadUtil reduces it to the bare name while
                // setFilePathName keeps the name as sent.
                uploadFile.setFileName(getFileName(fileItem.getName()));
                uploadFile.setFilePathName(fileItem.getName());
                uploadFile.setContentType(fileItem.getContentType());
                uploadFile.setSize((int) fileItem.getSize());
                uploadFile.setItem(fileItem);

                // Mark file as missing when it is empty
                uploadFile.setIsMissing(fileItem.getSize() == 0);

                // Set file extension, e.g. exp.txt -> txt
                uploadFile.setFileExt(getExt(fileItem.getName()));

                // Add into files collection
                files.addFile(uploadFile);
            } else {
                // 非文件字段
                // 请求未声明编码时(浏览器通常不声明)按表单项自身的编码取值
                String encoding = m_request.getCharacterEncoding();
                // getString(encoding) throws UnsupportedEncodingException for a charset the JVM
                // does not know, and that exception propagates out of upload.
                m_formRequest.putParameter(fileItem.getFieldName(), encoding == null ? fileItem.getString() : fileItem.getString(encoding));

            }

        }
    }

    /**
     * 根据路径或者文件名称获取文件名称
     * 
     * @param pathName
     * @return
     */
    private String getFileName(String pathName) {

        // Delegates to UploadUtil so that names are parsed the same way across the upload package.
        return UploadUtil.getFileName(pathName);
    }

    /**
     * 获取扩展名
     * 
     * @param name
     * @return
     */
    private String getExt(String name) {

        return UploadUtil.getFileExt(name);
    }

    public void stop() {
    }

    /**
     * Same as save with option 0.
     */
    public int save(String destPathName) throws Exception {

        return save(destPathName, 0);
    }

    /**
     * Returns the number of files written; entries marked missing (zero-length) are skipped and
     * not counted.
     */
    public int save(String destPathName, int iOption) throws Exception {

        long totalFileSize = 0;
        int m_totalSaved = 0;

        if (destPathName == null) {

            /* If destPathName is null, use the web application root path */
            destPathName = m_application.getRealPath("/");
        }

        /* Change path */
        if (destPathName.indexOf("/") != -1) {

            /* Ensure trailing "/" */
            if ((destPathName.charAt(destPathName.length() - 1)) != '/') {
                destPathName += "/";
            }
        } else {

            /* Ensure trailing "\" for windows style paths */
            if ((destPathName.charAt(destPathName.length() - 1)) != '\\') {
                destPathName += "\\";
            }
        }

        // Checks run file by file and throw at the first violation, so files saved earlier in this
        // loop stay on disk.
        for (int i = 0; i < this.files.getCount(); i++) {

            /* if there's a real file */
            if (!files.getFile(i).isMissing()) {
                IFile m_file = files.getFile(i);

                String strFileExt = m_file.getFileExt();
                String strFileName = m_file.getFileName();

                /* It should be first of all */
                if (m_deniedFilesList.contains(strFileExt)) {

                    throw new java.lang.SecurityException(I18nUtil.getExceptionMessage("platform.com.neusoft.unieap.comp.upload.commonload.CommonUpload.save1"));
                } else if (!m_allowedFilesList.isEmpty()) {

                    if (!m_allowedFilesList.contains(strFileExt)) {
                        throw new java.lang.SecurityException(I18nUtil.getExceptionMessage("platform.com.neusoft.unieap.comp.upload.commonload.CommonUpload.save2"));
                    }
                }

                /* max file check */
                if (m_maxFileSize > 0 && m_file.getSize() > m_maxFileSize) {
                    throw new java.lang.SecurityException(I18nUtil.getExceptionMessage("platform.com.neusoft.unieap.comp.upload.commonload.CommonUpload.save3") + strFileName + I18nUtil.getExceptionMessage("platform.com.neusoft.unieap.comp.upload.commonload.CommonUpload.save4"));
                }

                /* max total file size check */
                totalFileSize = totalFileSize + (m_file.getSize() + 1);
                if (m_totalMaxFileSize > 0 && totalFileSize > m_totalMaxFileSize) {
                    throw new java.lang.SecurityException(I18nUtil.getExceptionMessage("platform.com.neusoft.unieap.comp.upload.commonload.CommonUpload.save5"));
                }
                // Blocks names such as "../x" that resolve outside the target directory; a null
                // name skips this check.
                if (strFileName != null && !isInsideDirectory(destPathName, strFileName)) {
                    throw new IllegalArgumentException("Invalid file name: " + strFileName);
                }
                // The target is the normalized directory followed by the bare file name; iOption
                // is passed on unchanged to saveAs.
                files.getFile(i).saveAs(destPathName + files.getFile(i).getFileName(), iOption);
                m_totalSaved = m_totalSaved + 1;
            }
        }

        this.stop();
        return m_totalSaved;
    }

    /**
     * 判断文件名在目录下解析后是否仍位于该目录内
     * 
     * @param dirPath
     * @param fileName
     * @return
     * @throws IOException
     */
    private boolean isInsideDirectory(String dirPath, String fileName) throws IOException {

        // getCanonicalPath removes "." and ".." and resolves existing symbolic links. With dir
        // "/data/up/" and name "../x", target is "/data/x", which does not start with "/data/up/",
        // so the result is false.
        String base = new File(dirPath).getCanonicalPath();
        String target = new File(dirPath, fileName).getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        // The length test rejects names that resolve to the directory itself, such as "." or an
        // empty name.
        return target.startsWith(prefix) && target.length() > prefix.length();
    }

    public int getSize() {

        return 0;
    }

    public byte getBinaryData(int index) {
        return 0;
    }

    public IFiles getFiles() {
        return files;
    }

    public Request getRequest() {
        return m_formRequest;
    }

    public void uploadInFile(String strInputFilePathName) throws Exception {
    }

    public void setProtectDeathMaxCount(int protectDeathMaxCount) {

    }

    /**
     * Splits on commas with no trimming, so "exe, bat" stores "exe" and " bat". A duplicate is
     * skipped only before a comma; the last unit is added without that check. Repeated calls add
     * to the existing list, and null replaces it with an empty one.
     */
    public void setDeniedFilesList(String deniedFilesList) throws Exception {

        String strDeniedExt = "";

        if (deniedFilesList != null) {
            // Populate the array list
            String strExt = "";
            for (int i = 0; i < deniedFilesList.length(); i++) {

                /* Get ext names delimiter by "," */
                if (deniedFilesList.charAt(i) == ',') {

                    /* Auto remove repeated unit */
                    if (!m_deniedFilesList.contains(strExt)) {
                        // An empty unit, as between the commas of "exe,,bat", is stored once as
                        // "".
                        m_deniedFilesList.addElement(strExt);
                    }

                    strExt = "";
                } else {
                    strExt = strExt + deniedFilesList.charAt(i);
                }
            }

            /* Add the last unit */
            if (strExt != "") {
                m_deniedFilesList.addElement(strExt);
            }
        } else {
            m_deniedFilesList = new java.util.Vector();
        }
    }

    /**
     * Parses the same way as setDeniedFilesList. Once this holds any entry, save accepts only the
     * extensions listed here.
     */
    public void setAllowedFilesList(String allowedFilesList) {

        String strAllowExt = "";

        if (allowedFilesList != null) {
            String strExt = "";
            for (int i = 0; i < allowedFilesList.length(); i++) {

                /* Get ext names delimiter by "," */
                if (allowedFilesList.charAt(i) == ',') {
                    /* Auto remove repeated unit */
                    if (!m_allowedFilesList.contains(strExt)) {
                        m_allowedFilesList.addElement(strExt);
                    }

                    strExt = "";
                } else {
                    strExt = strExt + allowedFilesList.charAt(i);
                }
            }

            /* Add the last unit */
            if (strExt != "") {
                m_allowedFilesList.addElement(strExt);
            }
        } else {
            m_allowedFilesList = new java.util.Vector();
        }
    }

    public void setDenyPhysicalPath(boolean denyPhysicalPath) {

        m_denyPhysicalPath = denyPhysicalPath;
    }

    public void setForcePhysicalPath(boolean forcePhysicalPath) {

        this.m_forcePhysicalPath = forcePhysicalPath;
    }

    public void setContentDisposition(String strContentDisposition) {

        m_contentDisposition = strContentDisposition;
    }

    /**
     * Stored only; save reads it when it runs.
     */
    public void setTotalMaxFileSize(long maxTotalFileSize) {

        m_totalMaxFileSize = maxTotalFileSize;
    }

    /**
     * Stored only; save compares each file's size against it.
     */
    public void setMaxFileSize(long maxFileSize) {

        m_maxFileSize = maxFileSize;
    }

    /**
     * Option 4 returns the input unchanged. Options 0, 1 and 2 resolve a path and otherwise throw,
     * and any other option returns null. Before choosing, the method may create a directory under
     * the web root, even when it then throws.
     */
    public String getPhysicalPath(String filePathName, int iOption) throws IOException {

        if (iOption == 4) {
            return filePathName;
        }

        String path = new String();
        String fileName = new String();
        String separator = new String();
        boolean exists = false;

        // Used only when joining the real directory with the file name in options 0 and 1.
        separator = System.getProperty("file.separator");

        if (filePathName == null) {
            throw new IllegalArgumentException(I18nUtil.getExceptionMessage("platform.com.neusoft.unieap.comp.upload.commonload.CommonUpload.getPhysicalPath1"));
        }

        if (filePathName.equals("")) {
            throw new IllegalArgumentException(I18nUtil.getExceptionMessage("platform.com.neusoft.unieap.comp.upload.commonload.CommonUpload.getPhysicalPath1"));
        }
        // The "/" split runs second, so it wins when both separators occur. "/upload/a.txt" gives
        // path "/upload" and fileName "a.txt".
        if (filePathName.lastIndexOf("\\") >= 0) {
            path = filePathName.substring(0, filePathName.lastIndexOf("\\"));
            fileName = filePathName.substring(filePathName.lastIndexOf("\\") + 1);
        }
        if (filePathName.lastIndexOf("/") >= 0) {
            path = filePathName.substring(0, filePathName.lastIndexOf("/"));
            fileName = filePathName.substring(filePathName.lastIndexOf("/") + 1);
        }
        // A name with no separator, such as "a.txt", leaves path empty, so path becomes "/" and
        // fileName stays "".
        path = (path.length() != 0) ? path : "/";

        /* Create the directory under the web root if it exists neither there nor as a physical path */

        File f = new File(path);
        // Prefixes "/" so that the path can be appended to the web root; "upload" becomes
        // "/upload".
        String path1 = (path.substring(0, 1)).equals("/") ? path : "/" + path;
        String rootPath = m_application.getRealPath("/");
        // Removes only a trailing backslash; a root ending in "/" keeps it.
        if ((rootPath.substring(rootPath.length() - 1)).equals("\\")) {
            rootPath = rootPath.substring(0, rootPath.length() - 1);
        }

        File f1 = new File(rootPath + path1);
        // Creates the directory under the web root when the path exists neither there nor as a
        // physical path, so a later isVirtual check finds it.
        if (!f1.exists() && !f.exists()) {
            f1.mkdirs();
        }
        if (f.exists()) {
            exists = true;
        }

        // Option 0 prefers the web-root mapping and falls back to an existing physical path.
        if (iOption == 0) {

            if (isVirtual(path)) {
                path = m_application.getRealPath(path);
                if (path.endsWith(separator)) {
                    path += fileName;
                } else {
                    // Example: real path "/srv/app/upload" with file "a.txt" gives
                    // "/srv/app/upload/a.txt" on Unix.
                    path = path + separator + fileName;
                }
                return path;

            } else if (exists) {

                if (m_denyPhysicalPath) {
                    throw new IllegalArgumentException(I18nUtil.getExceptionMessage("platform.com.neusoft.unieap.comp.upload.commonload.CommonUpload.getPhysicalPath2"));
                } else {
                    return filePathName;
                }
            } else {
                throw new IllegalArgumentException(I18nUtil.getExceptionMessage("platform.com.neusoft.unieap.comp.upload.commonload.CommonUpload.getPhysicalPath3"));
            }
        } else if (iOption == 1) {
            if (isVirtual(path)) {
                path = m_application.getRealPath(path);
                if (path.endsWith(separator)) {
                    path += fileName;
                } else {
                    path = path + separator + fileName;
                }
                return path;
            } else if (exists) {
                throw new IllegalArgumentException(I18nUtil.getExceptionMessage("platform.com.neusoft.unieap.comp.upload.commonload.CommonUpload.getPhysicalPath4"));
            } else {
                throw new IllegalArgumentException(I18nUtil.getExceptionMessage("platform.com.neusoft.unieap.comp.upload.commonload.CommonUpload.getPhysicalPath3"));
            }
        } else if (iOption == 2) {
            if (exists) {

                if (m_denyPhysicalPath) {
                    throw new IllegalArgumentException(I18nUtil.getExceptionMessage("platform.com.neusoft.unieap.comp.upload.commonload.CommonUpload.getPhysicalPath2"));
                } else {
                    return filePathName;
                }
            } else {

                if (isVirtual(path)) {
                    throw new IllegalArgumentException(I18nUtil.getExceptionMessage("platform.com.neusoft.unieap.comp.upload.commonload.CommonUpload.getPhysicalPath5"));
                } else {
                    throw new IllegalArgumentException(I18nUtil.getExceptionMessage("platform.com.neusoft.unieap.comp.upload.commonload.CommonUpload.getPhysicalPath3"));
                }
            }
        }

        // Reached for options other than 0, 1, 2 and 4.
        return null;
    }

    public byte[] getByteArray() {
        return null;
    }

    /**
     * 根据相对路径是否是真实存在，判断这个路径是否是虚拟路径
     * 
     * @param virtualPath
     * @return
     */
    private boolean isVirtual(String virtualPath) {

        // True only when the servlet container maps the path to something that already exists; a
        // null mapping counts as not virtual.
        if (m_application.getRealPath(virtualPath) != null) {
            File realFile = new File(m_application.getRealPath(virtualPath));
            return realFile.exists();
        }
        return false;
    }
}
