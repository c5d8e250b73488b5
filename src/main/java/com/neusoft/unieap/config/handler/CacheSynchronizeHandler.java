/*
 * Sets up periodic cache synchronisation from one node and the UP_CACHEOBJECT_TIMESTAMP table.
 * Each row's type and last update time become a CacheStatusVO in
 * CacheSynchronizeConfig.allCacheStatus. The row's group, the type up to its first underscore, is
 * mapped to a new instance of the class named by the node child with that group name. Only after
 * all rows are loaded is synchronisation marked enabled and a CacheTask scheduled on the shared
 * timer.
 */
package com.neusoft.unieap.config.handler;

import com.neusoft.unieap.comp.cacheSynchronize.CacheStatusVO;
import com.neusoft.unieap.comp.cacheSynchronize.CacheTask;
import com.neusoft.unieap.config.AbstractComponent;
import com.neusoft.unieap.config.CacheSynchronizeConfig;
import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.misc.DOMTool;
import com.neusoft.unieap.misc.DateTool;
import com.neusoft.unieap.util.datastore.SQLQueryPara;
import com.neusoft.unieap.util.datastore.ValueDataSet;
import com.neusoft.unieap.util.datastore.applogic.CommonDataAccessApplogic;

import javax.servlet.http.HttpServlet;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Node;

/**
 *  系统组件 - 缓存同步 配置文件处理器
 * 功能: 缓存同步 <br>
 */
public class CacheSynchronizeHandler extends AbstractComponent {

    private Log log = LogFactory.getLog( SystemConfig.logCatagroy );

    public void dealNode( Node node, HttpServlet servlet, String prefix ) throws Exception {

    	
        String startTime = DOMTool.getSingleNodeValue( node, "start_time" );//取出配置的缓存同步信息
        String intervalTime = DOMTool.getSingleNodeValue( node, "interval_time" );
        // A missing or non-numeric start_time or interval_time throws NumberFormatException here,
        // before any query runs.
        long start = Long.valueOf( startTime ).longValue(  );
        long interval = Long.valueOf( intervalTime ).longValue(  );

        //从表中取出当前缓存内容更新的的时间戳
        String sql = "select * from UP_CACHEOBJECT_TIMESTAMP";        

        ValueDataSet dset = null;

        try {
            dset = getAgent(  ).executeQuery( new SQLQueryPara( sql ) );
        } catch ( Exception e ) {
            LogFactory.getLog( SystemConfig.logCatagroy ).error("", e );
            throw e;
        }

        while ( dset.next(  ) ) {
            String type = dset.getString( "type" );
            String updateTime = DateTool.getDate( dset.getDate( "update_time" ),"YYYY-MM-DD HH24:MI:SS" );

            // Rows without a timestamp get a fixed default time so they still get a status entry.
            if ( ( updateTime == null ) || updateTime.equalsIgnoreCase( "" ) ) {
                updateTime = "2005-1-1 00:00:00";
            }

            CacheStatusVO cacheStatus = new CacheStatusVO(  );
            cacheStatus.setType( type );
            cacheStatus.setUpdateTime( updateTime );
            CacheSynchronizeConfig.allCacheStatus.put( type, cacheStatus );

            //支持缓存池内容的更新
            String groupName;
            // E.g. type CODE_LIST gives group CODE, and a type with no underscore is its own
            // group; types sharing a group replace the same updater entry with a new instance.
            if (type.indexOf("_") > -1)
            {
            	groupName = type.substring(0, type.indexOf("_"));
            }
            else
            {
            	groupName = type;
            }
            
            // The node needs a child named after each group, holding a class that Class.forName
            // can load and newInstance can build with a no-argument constructor; otherwise setup
            // throws.
            String cacheUpdateClass = DOMTool.getSingleNodeValue( node, groupName );
            CacheSynchronizeConfig.allCacheUpdate.put( groupName,
                Class.forName( cacheUpdateClass ).newInstance(  ) );
        }

        CacheSynchronizeConfig.isEnabled = "true";

        CacheTask task = new CacheTask();
        CacheSynchronizeConfig.timer.schedule( task, start, interval );

    }


    public CommonDataAccessApplogic getAgent(  ) {

        return CommonDataAccessApplogic.getInstance(  );

    }

    public String[] getDependComponents(  ) {
		// Names udolink as the one component this handler depends on.
		return new String[]{ "udolink" };
    }

}
