/*
 * Keeps one shared instance that maps resource ids to file paths and component names to their CSS
 * and JavaScript resource ids, all loaded by init from an XML file. For a requested page,
 * getWebResource reads the page file under the web root, scans it for tags with the component
 * prefix, and caches a string of the file's modification time followed by the component names
 * found. From that cache it builds link and script tags for those components, plus
 * internationalisation scripts. Components met later are collected with addComponent and emitted
 * by the two-argument getWebResource, which skips files already output and appends the new names
 * to the cached entry. The page-level methods produce nothing while state is false.
 */
package com.neusoft.unieap.comp.resource;

import com.neusoft.unieap.comp.individuation.topic.Topic;
import com.neusoft.unieap.config.EAPConfig;
import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.config.TCConfig;
import com.neusoft.unieap.misc.DOMTool;
import com.neusoft.unieap.misc.ResourceTool;
import com.neusoft.unieap.util.I18nUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 资源管理文件
 */
public class WebResourceConfig
{

    /**
     * 资源容器
     */
    private final transient Map resourceContainer = new HashMap();
    
    /**
     * 组件容器
     */
    private final transient Map componentContainer = new HashMap();
    
    /**
     * Created eagerly, and its maps are shared by every caller of getInstance.
     */
    private static WebResourceConfig instance=new WebResourceConfig();
    /**
     * 构造方法
     */
    private WebResourceConfig()
    {
        super();
    }

    public static WebResourceConfig getInstance(){
    	return instance;
    }
    /**
     * Checked by both getWebResource methods and addComponent; false until setState(true).
     */
    private boolean state=false;
    
    public boolean getState(){
    	return state;
    }
    
    public void setState(boolean state){
    	this.state=state;
    }
    
    /**
     * 初始化
     * @param servlet
     * @param resourcelocation
     */
    public void init(HttpServlet servlet, String resourcelocation)
    {
        if (resourcelocation == null)
        {
            resourcelocation = "/WEB-INF/conf/unieap/resource/resource.xml";
        }
        InputStream is = ResourceTool.getInputStream(servlet, resourcelocation);
        
        Document doc = DOMTool.loadDocumentFromInputStream(is);
        // Each resource element's id attribute maps to its text, a path that later follows the
        // topic prefix or the js folder.
        NodeList resourceList = DOMTool.getMultiNodes(DOMTool.getSingleNode(doc, "resources"), "resource");
        for (int i = 0; i < resourceList.getLength(); i++)
        {
            Node node = resourceList.item(i);
            // A repeated id overwrites the earlier one.
            resourceContainer.put(DOMTool.getAttributeValue((Element)node, "id"), DOMTool.getNodeValue(node));
        }
        NodeList componentList = DOMTool.getMultiNodes(DOMTool.getSingleNode(doc, "components"), "component");
        for (int i = 0; i < componentList.getLength(); i++)
        {
            Node node = componentList.item(i);
            // StyleCss and JavaScript hold comma-separated resource ids, which Component splits.
            String cssFile = DOMTool.getSingleNodeValue(node, "StyleCss");
            String jsFile = DOMTool.getSingleNodeValue(node, "JavaScript");
            Component component = new Component(cssFile, jsFile);
            componentContainer.put(DOMTool.getAttributeValue((Element)node, "name"), component);
        }
    }

    /**
     * 获取css文件
     * @param componentName
     * @return
     */
    public String[] getComponentCssFile(String componentName)
    {
        Component component = (Component)componentContainer.get(componentName);
        // The array is copied so the lookup below does not overwrite the component's own ids. Each
        // id becomes its path, or null when no resource has that id.
        String[] files = component.getCssFile().clone();
        for (int i = 0; i < files.length; i++)
        {
            files[i] = (String)resourceContainer.get(files[i]);
        }
        return files;
    }

    /**
     * 获取js文件
     * @param componentName
     * @return
     */
    public String[] getComponentJsFile(String componentName)
    {
        Component component = (Component)componentContainer.get(componentName);
        String[] files = component.getJsFile().clone();
        for (int i = 0; i < files.length; i++)
        {
            files[i] = (String)resourceContainer.get(files[i]);
        }
        return files;
    }

    /**
     * Holds the resource ids of one component. split does not trim, so spaces around commas stay
     * part of an id, and null or empty input leaves the current list unchanged.
     */
    class Component
    {
        /**
         * Empty by default, so a component with no files gives empty arrays rather than null.
         */
        private String[] cssFile = new String[0];
        private String[] jsFile = new String[0];

        public Component(String cssFile, String jsFile)
        {
            if (cssFile != null && !"".equals(cssFile))
            {
                this.cssFile = cssFile.split(",");
            }
            if (jsFile != null && !"".equals(jsFile))
            {
                this.jsFile = jsFile.split(",");
            }
        }

        /**
         * 设置css文件
         * @param cssFile
         */
        public void setCssFile(String cssFile)
        {
            if (cssFile != null && !"".equals(cssFile))
            {
                this.cssFile = cssFile.split(",");
            }
        }

        /**
         * 设置js文件
         * @param jsFile
         */
        public void setJsFile(String jsFile)
        {
            if (jsFile != null && !"".equals(jsFile))
            {
                this.jsFile = jsFile.split(",");
            }
        }

        /**
         * 获取css文件
         * @return
         */
        public String[] getCssFile()
        {
            return cssFile;
        }

        /**
         * 获取js文件
         * @return
         */
        public String[] getJsFile()
        {
            return jsFile;
        }
        
    }

    /**
     * Keyed by servlet path. The value is the page file's modification time followed by each
     * component name, joined by commas, e.g. "123,grid,tree". Synchronized because requests read
     * and replace entries.
     */
    private final transient Map pageComponentContainer = Collections.synchronizedMap(new HashMap());

    /**
     * When true, a cached page is parsed again whenever its file's modification time differs from
     * the cached one.
     */
    private boolean checkModifiedFile = false;
    /**
     * 设置判断更改文件
     * @param checkModifiedFile
     */
    public void setCheckModifedFile(boolean checkModifiedFile){
    	this.checkModifiedFile=checkModifiedFile;
    }
    
    /**
     * 获得页面所需的Css,JavaScript
     * @param request
     * @return
     */
    public String getWebResource(HttpServletRequest request){
    	if(!state)return "";
    	// Parses a page on its first request or when its file changed, so the cache normally has
    	// an entry before getNeededComponent reads it.
    	if(!isLoadWebResource(request)|| isCheckedModifedFile(request)){
    		parseWebPage(request);
    	}
    	String pageURL=request.getServletPath();
        String[] components=getNeededComponent(pageURL);
    	return getResult(components, request);
    }
    /**
     * 判断是否加载
     * @param request
     * @return
     */
	private boolean isLoadWebResource(HttpServletRequest request) {
		String pageURL=request.getServletPath();
		return pageComponentContainer.containsKey(pageURL);
	}
	
    /**
     * 判断是否修改文件
     * @param request
     * @return
     */
	private boolean isCheckedModifedFile(HttpServletRequest request) {
		// Because of the short-circuit in getWebResource, this runs only for cached pages. It
		// compares lastModified as text with the first field of the entry, and a missing file
		// counts as unchanged.
		if(this.checkModifiedFile){
			String filepath=EAPConfig.web_root_path.concat(request.getServletPath());
			File file=new File(filepath);
			if(file.exists()){
				String modifyd=String.valueOf(file.lastModified());
				if(!modifyd.equals(getLastModifedDate(request.getServletPath())))
					return true;
				else
					return false;
			}else{
				return false;
			}
		}else{
			return checkModifiedFile;
		}
	}
    
    /**
     * 解析页面
     * @param request
     */
    private void parseWebPage(HttpServletRequest request) {
    	
    	String pageURL=request.getServletPath();
    	File file=new File(EAPConfig.web_root_path.concat(pageURL));
    	//页面的时间,所需的JAVA组件,用逗点分开
    	String result=String.valueOf(file.lastModified());
    	FileInputStream stream=null;
		try {
			stream = new FileInputStream(file);
			// The whole file goes into one buffer sized by available() and is decoded with the
			// platform default charset.
			byte[] b=new byte[stream.available()];
			stream.read(b);
			Iterator item=searchComponent(new String(b)).iterator();
			while(item.hasNext()){
				// Names are appended in the order they were first found, each after a comma.
				result=result.concat(",".concat((String)item.next()));
			}
			// The entry is stored after a successful read, or with no components when the file is
			// missing. On other errors, any earlier entry stays.
			pageComponentContainer.put(pageURL, result);
		} catch (FileNotFoundException e) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("",e );
			pageComponentContainer.put(pageURL, result);
		} catch (IOException e) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("",e );
		}finally{
			if(stream!=null){
				try {
					stream.close();
				} catch (IOException e) {
					LogFactory.getLog(SystemConfig.logCatagroy).error("",e );
				}
			}
		}
    }
    /**
     * 返回所需的组件
     * @param components
     * @param request
     * @return
     */
    public String getResult(String[] components,HttpServletRequest request){
    	// Resource ids go into insertion-ordered sets, so a file shared by two components is
    	// emitted once, at its first use.
    	if(components.length == 0)
    		return "";
    	Set cssContainter = new LinkedHashSet();
    	Set jsContainter = new LinkedHashSet();
    	Component component = null;
    	Set international=new HashSet();
    	for (int i = 0; i < components.length; i++)
    	{
    		component = (Component)componentContainer.get(components[i]);
    		for (int j = 0; j < component.getCssFile().length; j++)
    		{
    			cssContainter.add(component.getCssFile()[j]);
    		}
    		for (int j = 0; j < component.getJsFile().length; j++)
    		{
    			jsContainter.add(component.getJsFile()[j]);
    		}
    		// Components known to TCConfig share the one "lightcomponent" script; others use their
    		// lower-cased name, e.g. "Grid" gives "grid".
    		if(TCConfig.getTC(components[i])!=null)
    			international.add("lightcomponent");
    		else
    			international.add(components[i].toLowerCase());
    	}
    	
    	return getResult(cssContainter,jsContainter, international, request);
    }
    /**
     * 返回结果
     * @param cssContainter
     * @param jsContainter
     * @param international
     * @param request
     * @return
     */
	private String getResult(Set cssContainter,Set jsContainter, Set international,
			HttpServletRequest request) {
        // Returns nothing when there are no files, even if international names were collected.
        if (cssContainter.isEmpty() &&jsContainter.isEmpty())
            return "";
        StringBuffer buf = new StringBuffer();
        buf.append("\n");
        Iterator items = cssContainter.iterator();
        while (items.hasNext())
        {
            // Each href is the topic prefix, a slash, and the resource path for the id.
            buf.append ("<link rel=\"stylesheet\" href=\"") 
            	.append (Topic.getInstance().getTopicPrefix(request))
            	.append ("/")
                .append(resourceContainer.get(items.next())) 
                .append(
                    "\" type=\"text/css\">")
            .append("</link>\n");

        }
        // The base script comes first, then the international scripts, then the component scripts
        // under contextPath/unieap/js/.
        buf.append("<script language=\"JavaScript\" src=\"")
       		.append (I18nUtil.getPlatformComponetJSURL("base", request ) )
           .append("\">").append("</script>\n");
        //International.js
        buf.append (this.getInternational( international, request ));
        
        items = jsContainter.iterator();
        while (items.hasNext())
        {
            buf.append("<script language=\"JavaScript\" src=\"")
                .append(request.getContextPath()).append("/unieap/js/")
               .append(resourceContainer.get(items.next()))
                .append("\">")
                .append("</script>\n");
        }

        return buf.toString();
	}
    

    /**
     * 获取最后修改日期
     * @param pageURL
     * @return
     */
    private String getLastModifedDate(String pageURL)
    {
    	String temp=(String)pageComponentContainer.get(pageURL);
    	// The first comma field is the modification time.
    	return temp.split(",")[0];
    }
    /**
     * 获取页面所需的组件
     * @param pageURL 页面URL
     * @return
     */
    private String[] getNeededComponent(String pageURL)
    {
    	String temp=(String)pageComponentContainer.get(pageURL);
    	// An entry with no comma is a page with no components; "123,grid,tree" gives [grid, tree].
    	int index=temp.indexOf(",");
    	if(index<0) return new String[0];
    	return temp.substring(index+1).split(",");
    }

    private boolean checkPrefix = false;
    /**
     * 查找页面的组件
     */
    private Set searchComponent(String pageContent)
    {
        // Insertion-ordered, so names keep the order of their first appearance in the page.
        Set result = new LinkedHashSet();
        String prefix="unieap";
        Matcher match=null;
        //判断prefix属性是否自定义
        if (this.checkPrefix)
        {
            // With checkPrefix on, the prefix comes from the first unieap taglib directive that
            // declares one; otherwise "unieap" is kept.
            match = Pattern.compile("<%@\\s+taglib\\s+uri=\\s*(\"|')/WEB-INF/taglib/unieap(\"|').*>").matcher(pageContent);
            while (match.find())
            {
                String str = match.group();
                Matcher m = Pattern.compile("prefix\\s*=['\"](.+)['\"]").matcher(str);
                if (m.find())
                {
                    String str0 = m.group();
                    str0 = str0.substring(str0.indexOf("prefix"));
                    // Splitting prefix="x" at quotes with limit 3 leaves the value at index 1.
                    String[] tempid = Pattern.compile("['\"]").split(str0, 3);
                    prefix=tempid[1];
                    break;
                }
            }
        }
        prefix="<".concat(prefix).concat(":");    
        // The lazy match takes each tag from "<prefix:" up to its first '>'.
        match = Pattern.compile(prefix.concat("[\\d\\D]+?>")).matcher(pageContent);
        while (match.find())
        {
            String str = match.group();
            // input tags name their component in the tcname attribute; other tags name it with the
            // tag name itself.
            if (str.startsWith(prefix.concat("input")))
            {
                // (.+) may run to the last quote in the tag, but splitting from "tcname" at quotes
                // still puts just its value at index 1. Only names known to componentContainer are
                // kept.
                Matcher m = Pattern.compile("[\\d\\D]*?tcname(\\s*)=(\\s*)['\"](.+)['\"]").matcher(str);
                while (m.find())
                {
                    String str0 = m.group();
                    str0 = str0.substring(str0.indexOf("tcname"));
                    String[] tempid = Pattern.compile("['\"]").split(str0, 3);
                    if (this.componentContainer.containsKey(tempid[1]))
                    {
                        result.add(tempid[1]);
                    }
                }
            }
            else
            {
                // The name runs from just after the prefix, e.g. "<unieap:grid id=..." gives
                // "grid"; unknown names are dropped.
                for (int j = prefix.length(); j < str.length(); j++)
                {
                    // Whitespace, '/' or '>' ends the name.
                    if (Character.isWhitespace(str.charAt(j)) || str.charAt(j) == '/' || str.charAt(j) == '>')
                    {
                        String name = str.substring(prefix.length(), j);
                        if (componentContainer.containsKey(name))
                        {
                            result.add(name);
                        }
                        
                        break;
                    }
                }
            }
        }
        return result;
    }
    
    /**
     * 设置自定义组件的属性的prefix是否解析
     * @param checkPrefix
     */
    public void setCheckPrefix(boolean checkPrefix){
        this.checkPrefix=checkPrefix;
    }
    
    /**
     * 添加本页新使用组件，向要输出的javascript与css容器加本组件所需文件
     * @param componentName
     * @param request
     * @param cssContainer
     */
    public void addComponent(String componentName, HttpServletRequest request, Set cssContainer)
    {
    	// Adds componentName to the caller's set only if the page is cached and its entry does not
    	// already list that name.
    	if(!state) return;
    	String pageURL=request.getServletPath();
    	String temp=(String)pageComponentContainer.get(pageURL);
    	if(temp==null) return;
    	String[] components=getNeededComponent(pageURL);
    	for (int j =0; j < components.length; j++)
        {
    		if (components[j].equals(componentName)){
    			return;
    		}
        }
    	cssContainer.add(componentName);
    }

    /**
     * 解析本页用过的组件，返回需要输出的javascript与css
     * @param request
     * @param cssContainer
     * @return
     */
    public String getWebResource(HttpServletRequest request, Set cssContainer)
    {
    	// Emits tags only for files the page has not already output, and returns nothing for an
    	// uncached page or an empty set.
    	if(!state) return "";
        if (cssContainer.isEmpty())
            return "";
    	String pageURL=request.getServletPath();
    	String temp=(String)pageComponentContainer.get(pageURL);
    	if(temp==null) return "";
    	String[] components= new String[cssContainer.size()];
    	cssContainer.toArray( components );
        Set cssContainter = new LinkedHashSet();
        Set jsContainter = new LinkedHashSet();
        Component component = null;
        Set  international = new HashSet();
        for (int i = 0; i < components.length; i++)
        {
            component = (Component)componentContainer.get(components[i]);
            for (int j = 0; j < component.getCssFile().length; j++)
            {
                cssContainter.add(component.getCssFile()[j]);
            }
            for (int j = 0; j < component.getJsFile().length; j++)
            {
                jsContainter.add(component.getJsFile()[j]);
            }
    		if(TCConfig.getTC(components[i])!=null)
    			international.add("lightcomponent");
    		else
    			international.add(components[i].toLowerCase());
        }
        // Removes files of components already in the cached entry. The new names are appended only
        // after this step; done first, their own files would be filtered out too.
        this.filterWebResource(cssContainter, jsContainter, request);
        
    	for(int i=0;i<components.length;i++){
    		temp=temp.concat(",".concat(components[i]));
    	}
    	// Recording the names lets later addComponent calls skip them.
    	pageComponentContainer.put(pageURL, temp);
        return getResult(cssContainter, jsContainter, international, request);
    }
    
    /**
     * CSS 和 JS 资源过滤，去掉多出来的重复资源
     * @param css
     * @param js
     * @param request
     */
    private void filterWebResource(Set css, Set js, HttpServletRequest request)
    {
        Set cssContainter = new LinkedHashSet();
        Set jsContainter = new LinkedHashSet();
        Component component = null;
        String pageURL=request.getServletPath();
        // Collects the resource ids of every component already recorded for the page and removes
        // them from the given sets in place.
        String[] components=getNeededComponent(pageURL);
        for (int i = 0; i < components.length; i++)
        {
            component = (Component)componentContainer.get(components[i]);
            for (int j = 0; j < component.getCssFile().length; j++)
            {
                cssContainter.add(component.getCssFile()[j]);
            }
            for (int j = 0; j < component.getJsFile().length; j++)
            {
                jsContainter.add(component.getJsFile()[j]);
            }
        }
        
        css.removeAll( cssContainter );
        js.removeAll( jsContainter );
    }
    
    public void destroy()
    {
        // Clears all three maps; state, checkModifiedFile and checkPrefix keep their values.
        resourceContainer.clear ();
        componentContainer.clear ();
        pageComponentContainer.clear ();
    }
    
    public String getInternational(Set international , HttpServletRequest request)
    {
        StringBuffer buf = new StringBuffer();
        // One script per name, with its URL from I18nUtil; HashSet iteration gives no fixed order.
        Iterator items = international.iterator();
        while (items.hasNext())
        {
            buf.append("<script language=\"JavaScript\" src=\"")
                .append (I18nUtil.getPlatformComponetJSURL((String)items.next(), request))
                .append("\">")
                .append("</script>\n");
        }
        
        return buf.toString();
    }

    /**
     * 测试main方法入口
     */
    public static void main(String[] args){
    }
}
