/*
 * Configures the cache component from one node. It resolves the cache configuration file under the
 * web application's WEB-INF directory and records it and an optional group name in CacheConfig. It
 * then builds a Spring web context from the bean file and replaces CacheConfig.manager with the
 * bean named by CONFIG_BEAN. The existing manager receives the file path before it is replaced.
 */
package com.neusoft.unieap.config.handler;

import com.neusoft.unieap.config.AbstractComponent;
import com.neusoft.unieap.config.CacheConfig;
import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.misc.DOMTool;
import com.neusoft.unieap.service.cache.ICacheManager;

import javax.servlet.http.HttpServlet;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.context.support.XmlWebApplicationContext;
import org.w3c.dom.Node;

/**
 * 系统配置 - 缓存 配置文件处理器
 */
public class CacheHandler extends AbstractComponent {
    private Log log = LogFactory.getLog(SystemConfig.logCatagroy);

    public CacheHandler(){

    }

    public void dealNode(Node node, HttpServlet servlet, String prefix) throws Exception {
        String rootPath = servlet.getServletContext().getRealPath("/WEB-INF");
        
        String configFile,configBeanFile;
        
		configFile = DOMTool.getSingleNodeValue(node, "CONFIG_File");
		// E.g. WEB-INF/cache.xml loses its first eight characters and becomes cache.xml, then the
		// real WEB-INF path plus /cache.xml.
		configFile = configFile.substring(8);// 去掉前8个字符的路径前缀
                                                //如果此句抛出exception,说明XML中的属性不对
		configFile = new StringBuffer(rootPath).append("/").append(configFile).toString();

		this.log.info(new StringBuffer().append("Cache configFile is ").append(configFile).toString());
		CacheConfig.manager.setConfigFile(configFile);
		CacheConfig.CONFIG_FILE = configFile;
		String groupName = DOMTool.getSingleNodeValue(node, "GROUP_NAME");
        // A blank or missing GROUP_NAME keeps the current CacheConfig.GROUP_NAME.
        if(groupName != null && !groupName.equalsIgnoreCase("")){
        	CacheConfig.GROUP_NAME = groupName;
        }

        String cacheBeanID = DOMTool.getSingleNodeValue(node,"CONFIG_BEAN" );
		// Only the bean id CacheSendMegAdvised turns synchronisation on; CONFIG_BEAN must be
		// present or this comparison throws.
		if(cacheBeanID.equalsIgnoreCase("CacheSendMegAdvised")){
			CacheConfig.isSynchronize = true;
		}
		
        configBeanFile = DOMTool.getSingleNodeValue(node,"CONFIG_BEAN_FILE" );
        
        XmlWebApplicationContext ctx =new XmlWebApplicationContext();
        ctx.setServletContext(servlet.getServletContext());
        ctx.setConfigLocations(new String[]{configBeanFile});

        // The context is refreshed before the bean lookup so the manager bean can be fetched; the
        // context itself is kept in CacheConfig.ctx.
        ctx.refresh();
        CacheConfig.ctx = ctx;
        CacheConfig.manager = (ICacheManager)ctx.getBean(cacheBeanID);
    }

    public String[] getDependComponents() {
        return null;
    }

}
