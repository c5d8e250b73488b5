/*
 * Reads the PATH value of the given configuration node and resolves it against the web
 * application's real root directory. It passes that absolute path to the PoolManager singleton for
 * initialisation, then loads transaction configuration from a fixed folder under WEB-INF of the
 * same root.
 */
package com.neusoft.unieap.connection.handler;

import com.neusoft.unieap.config.AbstractComponent;
import com.neusoft.unieap.connection.PoolManager;
import com.neusoft.unieap.misc.DOMTool;
import com.neusoft.unieap.transaction.cfg.TransactionCfg;

import java.io.File;

import javax.servlet.http.HttpServlet;

import org.w3c.dom.Node;

public class ConnectionHandler extends AbstractComponent {
	/* (non-Javadoc)
	 * @see com.neusoft.unieap.config.AbstractComponent#dealNode(org.w3c.dom.Node, javax.servlet.http.HttpServlet, java.lang.String)
	 */
	public void dealNode(Node node, HttpServlet servlet, String contextName)
			throws Exception {
		String configFile = DOMTool.getSingleNodeValue(node, "PATH");
        String realPath = servlet.getServletContext().getRealPath("/");
        
        // Ensures the root ends with a separator so that appending a relative path gives one
        // directory boundary; for example, "/srv/app" becomes "/srv/app/".
        if(!realPath.endsWith(File.separator)){
        	realPath = new StringBuffer(realPath).append("/").toString();
        }
        
        // Drops one leading separator, so "/conf/pool.xml" joins as "/srv/app/conf/pool.xml"
        // instead of with a doubled separator.
        if(configFile.startsWith(File.separator))
            configFile = configFile.substring(1);
        configFile = new StringBuffer(realPath).append(configFile).toString();
        PoolManager.getInstance().init(configFile);
        // the transaction managers' transaction.xml, from the web app's folder wherever its classes stand
        TransactionCfg.load(realPath + "WEB-INF/conf/unieap/transaction");
	}

	/* (non-Javadoc)
	 * @see com.neusoft.unieap.config.AbstractComponent#getDependComponents()
	 */
	public String[] getDependComponents() {
		return null;
	}

}
