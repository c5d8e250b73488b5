/*
 * Answers a console client's requests to list applications and to edit an application's title and
 * started flag. Responses go out through DispatchCommand's writeOutputObject as Vectors of
 * strings. Each string joins its fields with '\b', and a started flag is sent as "1" or "0". The
 * two prefix-based listings read the live Struts module configs in the servlet context, while
 * getAppInfo reads the applications XML file. saveElementValue updates the matching file element
 * and the live EAPApplicationConfig, then writes the whole document back to the same file.
 */
package com.neusoft.unieap.config;

import com.neusoft.unieap.service.toollistener.server.DispatchCommand;
import com.neusoft.unieap.service.toollistener.util.ErrorString;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.DOMOutputter;

public class ApplicationCommand extends DispatchCommand {
    /**
     * Logs under a fixed category name, not this class's name.
     */
    protected Log log = LogFactory
            .getLog("com.neusoft.unieap.service.toollistener.Command");

    /**
     * Skips modules whose config is not an EAPApplicationConfig. For example, prefix "/crm", title
     * "CRM" and a started module give "crm\bCRM\b1".
     */
    public void getApplications(HttpServletRequest hsr,
            HttpServletResponse hsrsp) throws Exception {
        String[] prefixs = EAPConfigHelper
                .getApplicationPrefixes(ServletConfig.servlet
                        .getServletContext());
        Vector vec = new Vector();
        EAPApplicationConfig appConfig = null;
        String eachInfo = null;
        String applicationStatus = null;
        for (int i = 0; i < prefixs.length; i++) {
            appConfig = EAPConfigHelper.getApplicationConfig(
                    ServletConfig.servlet.getServletContext(), prefixs[i]);
            if (appConfig != null) {
                // name, title and started flag separated by '\b'
                eachInfo = appConfig.getPrefix().substring(1);
                eachInfo = eachInfo.concat("\b");
                eachInfo = eachInfo.concat(appConfig.getTitle());
                eachInfo = eachInfo.concat("\b");
                applicationStatus = appConfig.isStart() ? "1" : "0";
                eachInfo = eachInfo.concat(applicationStatus);
                vec.addElement(eachInfo);
            }
        }
        super.writeOutputObject(hsrsp, vec);
    }

    /**
     * Only started EAP modules are listed, and each record has just the name and the title, with
     * no flag field.
     */
    public void getStartedApplications(HttpServletRequest hsr,
            HttpServletResponse hsrsp) throws Exception {
        String[] prefixs = EAPConfigHelper
                .getStartedApplicationPrefixes(ServletConfig.servlet
                        .getServletContext());
        Vector vec = new Vector();
        EAPApplicationConfig appConfig = null;
        String eachInfo = null;
        for (int i = 0; i < prefixs.length; i++) {
            appConfig = EAPConfigHelper.getApplicationConfig(
                    ServletConfig.servlet.getServletContext(), prefixs[i]);
            if (appConfig != null) {
                eachInfo = appConfig.getPrefix().substring(1);
                eachInfo = eachInfo.concat("\b");
                eachInfo = eachInfo.concat(appConfig.getTitle());
                vec.addElement(eachInfo);
            }
        }
        super.writeOutputObject(hsrsp, vec);
    }


    /**
     * Reads the file, not the in-memory configs, and returns one record per application element in
     * document order.
     */
    public void getAppInfo(HttpServletRequest hsr, HttpServletResponse hsrsp)
            throws Exception {
        Vector appInfo = new Vector();
        List servletList;

        servletList = getAppNodes();
        for (int i = 0; i < servletList.size(); i++) {
            Element eParam = (Element) servletList.get(i);
            appInfo.add(getSingleAppInfo(eParam));
        }
        super.writeOutputObject(hsrsp, appInfo);
    }

    /**
     * Parses the file again on each call, without validation. A parse error is logged and rethrown
     * as a RuntimeException, while an IOException passes straight to the caller.
     */
    private List getAppNodes() throws IOException {
        File consoleConfig = getConfigFile();
        SAXBuilder sb = new SAXBuilder(false);
        Document doc = null;
        try {
            doc = sb.build(consoleConfig);
        } catch (JDOMException e) {
            LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
            throw new RuntimeException(e.getMessage(), e);
        }
        Element root = doc.getRootElement();
        return root.getChildren("application");
    }

    /**
     * The flag is "1" only when the started text is "true" or "yes" in any case. For example,
     * "Yes" gives "1" and "on" gives "0".
     */
    private String getSingleAppInfo(Element eParam) {
        String appName = eParam.getAttributeValue("name");
        String appTitle = eParam.getChildText("title");
        String appStatus = eParam.getChildText("started");
        StringBuffer buffer = new StringBuffer();
        buffer.append(appName);
        buffer.append("\b");
        buffer.append(appTitle);
        buffer.append("\b");
        buffer.append(appStatus.equalsIgnoreCase("true")
                || appStatus.equalsIgnoreCase("yes") ? "1" : "0");
        return buffer.toString();
    }

    /**
     * Accepts only a String payload. A null or non-String payload gets an ErrorString reply, and
     * nothing changes.
     */
    public void saveElementValue(HttpServletRequest hsr,
            HttpServletResponse hsrsp) throws Exception {
        Object obj = super.readInputObject(hsr);
        if (obj == null) {
            log.error("role data from client not found");
            super.writeOutputObject(hsrsp, new ErrorString("没有数据"));
            return;
        }
        if (obj instanceof String) {
            String value = (String) obj;
            // Fields by position: 0 is the application name, 1 the title and 2 the started text.
            // For example, "crm\bCRM\byes" splits into three parts.
            String newData[] = value.trim().split("\b");
            String oldData[] = null;
            Element element = null;
            List paramList = getAppNodes();
            boolean found = false;
            for (int i = 0; i < paramList.size(); i++) {
                element = (Element) paramList.get(i);
                // Compares against the trimmed name attribute, and the first matching element
                // wins.
                if (newData[0].equals(element.getAttributeValue("name").trim())) {
                    element.getChild("title").setText(
                            newData[1]);
                    // The raw started text is written to the file, so "yes" stays "yes" and
                    // getSingleAppInfo later reads it as started.
                    element.getChild("started").setText(
                            newData[2]);

                    EAPApplicationConfig EAPAC = null;
                    // The key is the Struts module key plus the name, the same key
                    // EAPConfigHelper.getModuleConfig builds for the prefix "/crm" when the name
                    // is "crm".
                    EAPAC = (EAPApplicationConfig) ServletConfig.servlet
                            .getServletContext().getAttribute(
                                    new StringBuffer("org.apache.struts.action.MODULE/")
                                            .append(newData[0]).toString());
                    EAPAC.setTitle(newData[1]);
                    // Uses the same "true"/"yes" rule as getSingleAppInfo, so the live config and
                    // the file report the same started state.
                    if (newData[2].equalsIgnoreCase("true")
                            || newData[2].equalsIgnoreCase("yes"))
                        EAPAC.setStart(true);
                    else
                        EAPAC.setStart(false);

                    // Stores the updated config object under the same module key it was read from.
                    ServletConfig.servlet.getServletContext().setAttribute(
                            new StringBuffer("org.apache.struts.action.MODULE/")
                                    .append(newData[0]).toString(), EAPAC);
                    found = true;
                    break;
                }
            }
            if (!found) {
                super.writeOutputObject(hsrsp, new ErrorString("没有找到应用"));
                return;
            }
            // The break leaves element pointing at the matched entry, and the file is rewritten
            // only after the in-memory config is updated. A null reply signals success.
            modifyXML(element);
            super.writeOutputObject(hsrsp, null);
            return;
        }
        super.writeOutputObject(hsrsp, new ErrorString("没有数据"));
    }

    private void modifyXML(Element element)
            throws TransformerFactoryConfigurationError, JDOMException {
        // An identity transform copies the whole document that owns the element over the config
        // file, not just the edited element.
        TransformerFactory tFactory = TransformerFactory.newInstance();
        Transformer transformer = null;
        try {
            transformer = tFactory.newTransformer();
        } catch (TransformerConfigurationException e) {
            LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
        }
        // a DOM copy: JDOM 1.0's SAX source writes the empty namespace as xmlns:="", which no parser reads back
        DOMSource source = new DOMSource(new DOMOutputter().output(element.getDocument()));
        // the path, not the File: the JAXP transformer here (Xalan 2.5) cannot open a file:/ URI
        StreamResult result = new StreamResult(getConfigFile().getPath());
        try {
            transformer.transform(source, result);
        } catch (TransformerException e1) {
            LogFactory.getLog(SystemConfig.logCatagroy).error("", e1);
            throw new RuntimeException(e1.getMessage(), e1);
        }
    }

    /**
     * Builds the path from the context's real path plus ServletConfig.appConfig, a path relative
     * to that folder.
     */
    private File getConfigFile() {
        File consoleConfig = new File(new StringBuffer(String.valueOf(EAPConfigHelper
                .getRealContextPath(ServletConfig.servlet.getServletContext())))
                .append(ServletConfig.appConfig).toString());
        return consoleConfig;
    }
}
