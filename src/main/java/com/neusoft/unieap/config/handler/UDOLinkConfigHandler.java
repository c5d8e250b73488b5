/*
 * Resolves the OP_SYS_PATH and DATASTORE_CONF_PATH values against the web root, hands them to
 * DrmSysManager and MetaDataManager, then creates the DrmSysManager instance and turns on
 * UDOLinkConfig.DBLog. destroy closes that manager and stops TimerManager.
 */
package com.neusoft.unieap.config.handler;

import com.neusoft.drm.DrmSysManager;
import com.neusoft.drm.common.metadata.MetaDataManager;
import com.neusoft.udolink.common.timer.TimerManager;
import com.neusoft.unieap.config.AbstractComponent;
import com.neusoft.unieap.config.EAPConfig;
import com.neusoft.unieap.config.UDOLinkConfig;
import com.neusoft.unieap.misc.DOMTool;

import javax.servlet.http.HttpServlet;

import org.w3c.dom.Node;

public class UDOLinkConfigHandler extends AbstractComponent{
    public void dealNode(Node node,HttpServlet servlet,String serverPrefix) throws Exception {
        UDOLinkConfig.OP_SYS_PATH            = DOMTool.getSingleNodeValue(node,"OP_SYS_PATH");
        // The raw value is overwritten by the joined path; concat throws NullPointerException if
        // the web root or the value is null.
        UDOLinkConfig.OP_SYS_PATH            = EAPConfig.web_root_path.concat(UDOLinkConfig.OP_SYS_PATH);

        DrmSysManager.setOPSysPath(UDOLinkConfig.OP_SYS_PATH);

        UDOLinkConfig.DATASTORE_CONF_PATH    = DOMTool.getSingleNodeValue(node,"DATASTORE_CONF_PATH");
        UDOLinkConfig.DATASTORE_CONF_PATH    = EAPConfig.web_root_path.concat(UDOLinkConfig.DATASTORE_CONF_PATH);

        MetaDataManager.getInstance().init(UDOLinkConfig.DATASTORE_CONF_PATH);

        // create the DRM system manager instance once the metadata is loaded
        DrmSysManager.getInstance();

        // Set only after the setup above succeeds, so an earlier exception leaves it unchanged.
        UDOLinkConfig.DBLog = true;
    }

    public String[] getDependComponents(){
        return null;
    }

    /**
     * The manager is closed before the timers stop; if close throws, TimerManager.stop is skipped.
     */
    public void destroy(Node node,HttpServlet servlet) throws Exception
    {
        DrmSysManager.getInstance().close();

        TimerManager.stop();
    }

}
