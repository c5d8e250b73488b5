/*
 * Copies system-wide settings from the node into static fields of SystemConfig and the data source
 * name into DBAccessHelper. Request decoding can only be switched off here, five format and
 * factory values are assigned unconditionally, and the remaining options are applied only when
 * their child value is present, leaving earlier values in place otherwise.
 */
package com.neusoft.unieap.config.handler;

import com.neusoft.unieap.config.AbstractComponent;
import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.misc.DOMTool;
import com.neusoft.unieap.util.DBAccessHelper;

import javax.servlet.http.HttpServlet;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Node;

public class SystemConfigHandler extends AbstractComponent {

    /**
     * Assigned anew on each dealNode call from SystemConfig's log category.
     */
    private Log log = null;

    public void dealNode(Node node,HttpServlet servlet,String serverPrefix) throws Exception
    {
        log = LogFactory.getLog(SystemConfig.logCatagroy);
        String temp;

        // Only the text false, in any case, clears isRequestDecode; any other value or a missing
        // child leaves it as it was, so this handler never sets it to true.
        temp = DOMTool.getSingleNodeValue(node,"REQUEST_DECODE");
        if ( ( temp != null ) && temp.equalsIgnoreCase("false") )
            SystemConfig.isRequestDecode = false;

        // These five are assigned without a null check, so whatever getSingleNodeValue returns for
        // a missing child replaces any earlier value.
        SystemConfig.oPSysPath                          = DOMTool.getSingleNodeValue(node , "OP_SYS_PATH" );
        SystemConfig.DbDefaultDateFormat                = DOMTool.getSingleNodeValue(node , "DB_DEFAULT_DATE_FORMAT" );
        SystemConfig.DbDefaultMoneyFormat               = DOMTool.getSingleNodeValue(node , "DB_DEFAULT_MONEY_FORMAT" );
        SystemConfig.DefaultInteractionObjectFactory    = DOMTool.getSingleNodeValue(node , "DEFAULT_INTERACTION_OBJECT_FACTORY" );
        SystemConfig.DefaultApplogicObjectFactory       = DOMTool.getSingleNodeValue(node , "DEFAULT_APPLOGIC_OBJECT_FACTORY" );

        // Here presence is tested on the node itself, not on its value as in the checks below.
        if ( DOMTool.getSingleNode(node , "DATASOURCENAME" ) != null )
        {
            DBAccessHelper.EAPSourceName = DOMTool.getSingleNodeValue(node , "DATASOURCENAME" );
        }

        if ( DOMTool.getSingleNodeValue(node , "FORM_NAME" ) != null )
        {
            SystemConfig.FORMNAME = DOMTool.getSingleNodeValue(node , "FORM_NAME" );
        }

        if ( DOMTool.getSingleNodeValue(node , "DEBUG" ) != null)
        {
            // Boolean.valueOf gives true only for true in any case, so "yes" or "1" sets false.
            SystemConfig.DEBUG = Boolean.valueOf(DOMTool.getSingleNodeValue(node , "DEBUG" ));
        }

        if ( DOMTool.getSingleNodeValue(node , "ISOPTIMIZATION" ) != null)
        {
            SystemConfig.ISOPTIMIZATION = Boolean.valueOf(DOMTool.getSingleNodeValue(node , "ISOPTIMIZATION" ));
        }

        if ( DOMTool.getSingleNodeValue(node , "DIALOGRELOGIN" ) != null)
        {
            SystemConfig.DIALOGRELOGIN = Boolean.valueOf(DOMTool.getSingleNodeValue(node , "DIALOGRELOGIN" ));
        }

        if (DOMTool.getSingleNodeValue(node, "ERRPROMPTTYPE") != null)
        {
            // parseInt throws NumberFormatException for non-numeric text, which aborts dealNode
            // and skips the I18N setting after it.
            SystemConfig.errPrompType = Integer.parseInt(DOMTool.getSingleNodeValue(node, "ERRPROMPTTYPE"));
        }

        if ( DOMTool.getSingleNodeValue(node , "I18N" ) != null)
        {
            SystemConfig.I18N = Boolean.valueOf(DOMTool.getSingleNodeValue(node , "I18N" ));
        }

    }

    public String[] getDependComponents(){
        return ( null);
    }
}
