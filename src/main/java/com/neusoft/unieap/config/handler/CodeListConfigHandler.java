/*
 * Reads the code-list cache class name into CodeListConfig, initialises the code-list cache and
 * only then marks the feature enabled, so the class name is set before initCache runs.
 */
package com.neusoft.unieap.config.handler;

import com.neusoft.unieap.comp.codelist.CodeListManager;
import com.neusoft.unieap.config.AbstractComponent;
import com.neusoft.unieap.config.CodeListConfig;
import com.neusoft.unieap.misc.DOMTool;

import javax.servlet.http.HttpServlet;

import org.w3c.dom.Node;

/**
 * 系统配置 - 代码表 配置文件处理器
 */
public class CodeListConfigHandler  extends AbstractComponent{

    public void dealNode(Node node, HttpServlet servlet, String appName) throws Exception{
    	CodeListConfig.codeCacheClassName = DOMTool.getSingleNodeValue(node, "CODECACHE_CLASS");//获取配置文件中代码表缓存类路径
    	CodeListManager.getCodeListCache().initCache();//初始化缓存
    	CodeListConfig.isEnabled=true;//注册是否启动代码表缓存
    }

    public String[] getDependComponents() {
        return null;
    }

}
