/*
 * Reads and writes a provider_javabean.xml file in a given directory, turning it into a
 * ProviderDefinition and back. load sets up Commons Digester rules so that the root provider
 * element becomes a ProviderDefinition with cachesize and cachetimeout applied through setters.
 * Each provider/interaction child element becomes an InteractionDefinition and is attached through
 * addInteraction. save does the reverse by building the XML text by hand and overwriting the same
 * file name. The two static Class fields hold the definition classes, which load looks up once and
 * then reuses.
 */
package com.neusoft.unieap.bl.config;

import com.neusoft.unieap.bl.provider.javabean.InteractionDefinition;
import com.neusoft.unieap.bl.provider.javabean.ProviderDefinition;
import com.neusoft.uniecs.ExcAct;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Map;

import org.apache.commons.digester.Digester;

/**
 * Web 应用配置管理器</br>
 *
 */
public class ConfigManager {
	
	public static ProviderDefinition load(String config_path) {
		String filepath = config_path.concat("/").concat("provider_javabean.xml");
		File file = new File(filepath);
		// A missing file is reported before a Digester is built, and the message names the full
		// path.
		if(!file.exists()) throw new RuntimeException("cannot find config file : "+filepath);
		ProviderDefinition rd = null;
		Digester digester = new Digester();
		digester.setUseContextClassLoader(true);
		
		// The class is looked up only on the first call; later calls reuse the cached Class in the
		// static field.
		if(providerDefinitionClass == null){
			try {
	            providerDefinitionClass = Class.forName("com.neusoft.unieap.bl.provider.javabean.ProviderDefinition");
	        } catch (ClassNotFoundException e) {
	            throw new NoClassDefFoundError(e.getMessage());
	        }
		}
		digester.addObjectCreate("provider", providerDefinitionClass);
		// The cachesize attribute text is passed as the single argument to setCachesize when the
		// provider element ends; the same applies to cachetimeout.
		digester.addCallMethod("provider", "setCachesize", 1);
		digester.addCallParam("provider", 0, "cachesize");
		digester.addCallMethod("provider", "setCachetimeout", 1);
		digester.addCallParam("provider", 0, "cachetimeout");
		
		if(interactionDefinitionClass == null){
			try {
	            interactionDefinitionClass = Class.forName("com.neusoft.unieap.bl.provider.javabean.InteractionDefinition");
	        } catch (ClassNotFoundException e) {
	            throw new NoClassDefFoundError(e.getMessage());
	        }
		}
		digester.addObjectCreate("provider/interaction", interactionDefinitionClass);
		// Each interaction attribute is copied to the bean property of the same name, and the bean
		// is passed to addInteraction on the enclosing ProviderDefinition.
		digester.addSetProperties("provider/interaction");
		digester.addSetNext("provider/interaction", "addInteraction");
		
		try {
			rd = (ProviderDefinition)digester.parse(file);
		} catch (Exception e) {
			// Any parse failure is rethrown unchecked, carrying only the toString text of the
			// original exception.
			throw new RuntimeException(e.toString());
		}
		return rd;
		
	}
	public static void save(ProviderDefinition rd,String path) {
	    // A null definition writes nothing and leaves any existing file untouched.
	    if(rd== null)
	        return;
	    StringBuffer result = new StringBuffer(1024);
	    result.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
	    result.append("<provider");
	    result.append(" cachesize=").append("\"").append(rd.getCachesize()).append("\"");
	    result.append(" cachetimeout=").append("\"").append(rd.getCachetimeout()).append("\"");
	    result.append(">\n");
	    Map interaction = rd.getInteractions();
	    // Interactions are written in the iteration order of the map's values, each as an empty
	    // element with name, classname and interfacename attributes.
	    Object[] objs = interaction.values().toArray();
	    InteractionDefinition interactionObj = null; 
	    for(int i=0;i<objs.length;i++){
	        interactionObj = (InteractionDefinition)objs[i];
	        result.append("  <interaction");
		    result.append(" name=").append("\"").append(interactionObj.getName()).append("\"");
		    result.append(" classname=").append("\"").append(interactionObj.getClassname()).append("\"");
		    result.append(" interfacename=").append("\"").append(interactionObj.getInterfacename()).append("\"");
		    result.append(">");
		    result.append("</interaction>\n");
	    }
	    result.append("</provider>");
	    // A null path becomes "", so the target resolves to "/provider_javabean.xml" at the
	    // filesystem root.
	    path = path==null?"":path;
	    File file = new File(path.concat("/").concat("provider_javabean.xml"));
	    PrintWriter out = null;
	    try {
            FileOutputStream fos = new FileOutputStream(file);
            // The writer encodes UTF-8 to match the encoding declared in the header line.
            OutputStreamWriter osw = new OutputStreamWriter(fos,"UTF-8");
            out = new PrintWriter(osw);
            out.println(result.toString());
        } catch (Exception e) {
            // Failures are passed to ExcAct.doHandle instead of being thrown to the caller.
            ExcAct.doHandle(e);
        }finally{
            // Closing the PrintWriter flushes the buffered text to the file.
            if(out != null)
                out.close();
        }
	}
	static Class providerDefinitionClass;
	static Class interactionDefinitionClass;	
	/**
	 * Loads a definition, adds one interaction, and writes the result back to the same directory.
	 */
	public static void main(String[] args){
		String path = "D:/jakarta-tomcat-5.0.16/webapps/eapdomain/WEB-INF/conf/example/bl";
		ProviderDefinition rd = ConfigManager.load(path);
		rd.addInteraction("example_interaction","com.neusoft.unieap.example.ExampleInteraction","com.neusoft.unieap.example.ExampleInteractionImpl");
		ConfigManager.save(rd,"D:/jakarta-tomcat-5.0.16/webapps/eapdomain/WEB-INF/conf/example/bl");
	}
}
