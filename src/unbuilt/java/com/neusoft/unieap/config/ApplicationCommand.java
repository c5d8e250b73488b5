/*
 * Lets a management client list the UNIEAP applications and change their title and started state.
 * getApplications and getStartedApplications read the live Struts module configs from the servlet
 * context. getAppInfo reads the application elements of the XML file named by getConfigFile.
 * Applications are encoded as fields joined by the backspace character \b. saveElementValue
 * updates the matching XML element and the live config, then modifyXML writes the whole document
 * back to the same file that getAppNodes parsed.
 */
package com.neusoft.unieap.config;

import com.neusoft.unieap.service.toollistener.server.DispatchCommand;
import com.neusoft.unieap.service.toollistener.util.ErrorString;

import java.io.File;
import java.util.List;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.transform.JDOMSource;

/**
 * 系统管理中的处理事件
 */
public class ApplicationCommand extends DispatchCommand {
	/**
	 * 输出到日志对象
	 */
	protected Log log = LogFactory.getLog("com.neusoft.unieap.service.toollistener.Command");
	/**
	 * 获得所有UNIEAP的应用，包含未启动的应用
	 * @param request
	 * @param response
	 * @throws Exception
	 */
	public void getApplications(HttpServletRequest request,HttpServletResponse response) throws Exception {
		// Each entry is the prefix without its leading slash, the title, and 1 or 0 for started:
		// prefix "/hr", title "HR" and started give "hr\bHR\b1".
		String[] prefixes = EAPConfigHelper.getApplicationPrefixes(ServletConfig.servlet.getServletContext());
		Vector vec = new Vector();
		EAPApplicationConfig config = null;
		String appInfo = null;
		String isStarted = null;
		for(int i=0;i<prefixes.length;i++){
			config = EAPConfigHelper.getApplicationConfig(ServletConfig.servlet.getServletContext(), prefixes[i]);
			// Prefixes whose module config is not an EAPApplicationConfig are skipped, so the list
			// can be shorter than the prefix array.
			if(config!=null){
				//去掉"/"
				appInfo = config.getPrefix().substring(1);
				appInfo = appInfo.concat("\b");
				appInfo = appInfo.concat(config.getTitle());
				appInfo = appInfo.concat("\b");
				isStarted = config.isStart() ? "1" :"0";
				appInfo = appInfo.concat(isStarted);
				vec.addElement(appInfo);
			}
		}
		super.writeOutputObject(response, vec);
	}
	
	/**
	 * 获得已启动的应用
	 * @param request
	 * @param response
	 * @throws Exception
	 */
	public void getStartedApplications(HttpServletRequest request,HttpServletResponse response) throws Exception {
		// Only started applications are listed, and their entries carry prefix and title without
		// the status field.
		String[] prefixes = EAPConfigHelper.getStartedApplicationPrefixes(ServletConfig.servlet.getServletContext());
		Vector vec = new Vector();
		EAPApplicationConfig config = null;
		String appInfo = null;
		for(int i=0;i<prefixes.length;i++){
			config = EAPConfigHelper.getApplicationConfig(ServletConfig.servlet.getServletContext(), prefixes[i]);
			if(config!=null){
				//去掉"/"
				appInfo = config.getPrefix().substring(1);
				appInfo = appInfo.concat("\b");
				appInfo = appInfo.concat(config.getTitle());
				vec.addElement(appInfo);
			}
		}
		super.writeOutputObject(response, vec);
	}
	/**
	 * 得到应用的配置信息
	 * @param request
	 * @param response
	 * @throws Exception
	 */
	public void getAppInfo(HttpServletRequest request,HttpServletResponse response) throws Exception{
		//存放所有应用信息的列表
		Vector appInfo = new Vector();
		//存放配置文件中所有应用节点的list
		List servletList = getAppNodes();
		// Produces one entry per application element, in document order, in the same three-field
		// format as getApplications.
		for(int i = 0; i < servletList.size(); i++){
			Element eParam = (Element)servletList.get(i);
			appInfo.add(getSingleAppInfo(eParam));
		}
		super.writeOutputObject(response, appInfo);
	}
	/**
	 * 从配置文件中获得各个应用
	 * @return
	 */
	private List getAppNodes(){
		File consoleConfig = getConfigFile();
	    // The file is parsed fresh on each call without validation, and a JDOMException becomes a
	    // RuntimeException. The returned children stay attached to the parsed document, which
	    // modifyXML later serialises through element.getDocument.
	    SAXBuilder sb= new SAXBuilder(false);
	    Document doc = null;
	    try{
	        doc = sb.build(consoleConfig);
	    }catch(JDOMException e){
	        e.printStackTrace();
	        throw new RuntimeException(e.getMessage(), e);
	    }
	    Element root = doc.getRootElement();
	    return root.getChildren("application");
	}
	/**
	 * 获得某一个应用的配置
	 * @param eParam
	 * @return
	 */
	private String getSingleAppInfo(Element eParam){
		// The started child must exist. "true" or "yes" in any case gives 1 and any other text
		// gives 0, so "YES" gives 1 and "on" gives 0.
		String appName = eParam.getAttributeValue("name");
		String appTitle = eParam.getChildText("title");
		String appStatus = eParam.getChildText("started");
		StringBuffer buffer= new StringBuffer();
		buffer.append(appName);
		buffer.append("\b");
		buffer.append(appTitle);
		buffer.append("\b");
		buffer.append((appStatus.equalsIgnoreCase("true")||appStatus.equalsIgnoreCase("yes"))?"1":"0");
		return buffer.toString();
	}
	/**
	 * 更新应用的启动状态
	 * @param request
	 * @param response
	 * @throws Exception
	 */
	public void saveElementValue(HttpServletRequest request, HttpServletResponse response) throws Exception{
		String[] newData = null;
		// The client sends one String of name, title and started joined by \b. Null or any other
		// type is answered with an ErrorString.
		Object obj = super.readInputObject(request);
		if(obj == null){
		   //没有数据
		   log.error("role data from client not found");
		   super.writeOutputObject(response, new ErrorString("没有数据"));
		   return;
		}else{
		   if(obj instanceof String){
			   String value = (String) obj;
			   // trim also strips \b at either end, because it removes every character up to
			   // U+0020. "hr\bHR Portal\btrue" splits into {"hr","HR Portal","true"}.
			   newData = value.trim().split("\b");
		   }else{
			   super.writeOutputObject(response, new ErrorString("没有数据"));
			   return;
		   }
		}
		//oldData：原来的数据
		String[] oldData = null;
		//element:用来修改XML文件的应用元素
		Element element = null;
		List paramList = getAppNodes();
		boolean found = false;
		
		// The first element whose trimmed name attribute equals the sent name is changed, and the
		// loop then stops.
		for(int i = 0; i < paramList.size(); i++){
			element = (Element)paramList.get(i);
		    //如果不是要修改的应用，则查询下一个应用
            if(!newData[0].equals(element.getAttributeValue("name").trim())){
            	continue;
            }
            else{
            	element.getChild("title").setText(newData[1]);
            	element.getChild("started").setText(newData[2]);
            	//立即生效
            	EAPApplicationConfig EAPAC = null;
            	// The live config sits under "org.apache.struts.action.MODULE/" plus the name, the
            	// same key EAPConfigHelper.getModuleConfig builds for prefix "/hr" from name "hr".
            	// The started value follows the same true/yes rule as getSingleAppInfo.
            	EAPAC=(EAPApplicationConfig)ServletConfig.servlet.getServletContext().getAttribute(
            	        new StringBuffer("org.apache.struts.action.MODULE/").append(newData[0]).toString());
            	EAPAC.setTitle(newData[1]);
            	if(newData[2].equalsIgnoreCase("true")||newData[2].equalsIgnoreCase("yes")){
            		EAPAC.setStart(true);
            		  
            	}
            	else{
            		EAPAC.setStart(false);
            	}
            	ServletConfig.servlet.getServletContext().setAttribute(
                new StringBuffer("org.apache.struts.action.MODULE/").append(newData[0]).toString(),EAPAC);
            	found = true;
            	break;
            	
            }
      }
      // When no element matches, the reply is an ErrorString and the file is not rewritten.
      if(!found){
    	  super.writeOutputObject(response, new ErrorString("没有找到应用"));
    	  return;
      }
      //修改xml文件
	  modifyXML(element);
      super.writeOutputObject(response, null);  
   }
   /**
    * 修改xml文件
    * @param element
    * @throws TransformerFactoryConfigurationError
    */
   private void modifyXML(Element element) throws TransformerFactoryConfigurationError{

		//创建一个TransformerFactory对象
		TransformerFactory tFactory = TransformerFactory.newInstance();
		Transformer transformer = null;
		try{
		    // newTransformer without a stylesheet gives an identity transform, which copies the
		    // JDOM document unchanged to the output.
		    transformer = tFactory.newTransformer();
		}catch(TransformerConfigurationException e){
		    e.printStackTrace();
		}
		//构建输入源及输出结果
		JDOMSource source = new JDOMSource(element.getDocument());
		// The output goes to the same path that getAppNodes read, replacing the file's content.
		StreamResult result = new StreamResult(getConfigFile());
		//执行转换
		try{
		    transformer.transform(source, result);
		}catch(TransformerException e){
		    e.printStackTrace();
		    throw new RuntimeException(e.getMessage(), e);
		}
   }
   /**
    * 得到配置文件
    * @return
    */
   private File getConfigFile(){
	 // 取得配置文件的路径
	   File consoleConfig = new File(new StringBuffer(String.valueOf(EAPConfigHelper.getRealContextPath(ServletConfig.servlet.getServletContext()))).append(ServletConfig.appConfig).toString());
	   return consoleConfig;
   }
}
