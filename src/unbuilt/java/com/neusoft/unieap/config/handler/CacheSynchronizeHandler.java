/*
 * Starts cache synchronization. It loads every row of the cacheobject_status table into
 * CacheSynchronizeConfig as one status entry per type, and instantiates the update class that the
 * config node names for each type. Only after that does it mark synchronization enabled and
 * schedule a CacheTask on a new Timer, so the task starts with both maps already filled.
 */
package com.neusoft.unieap.config.handler;

import com.neusoft.unieap.comp.cacheSynchronize.CacheStatusVO;
import com.neusoft.unieap.comp.cacheSynchronize.CacheTask;
import com.neusoft.unieap.config.CacheSynchronizeConfig;
import com.neusoft.unieap.config.Component;
import com.neusoft.unieap.misc.DOMTool;
import com.neusoft.unieap.misc.DateTool;
import com.neusoft.unieap.util.datastore.SQLQueryPara;
import com.neusoft.unieap.util.datastore.ValueDataSet;
import com.neusoft.unieap.util.datastore.applogic.CommonDataAccessApplogic;

import java.util.Timer;

import javax.servlet.http.HttpServlet;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Node;

/**
 * <p>
 * Title:缓存同步策略Handler类
 * </p>
 */
public class CacheSynchronizeHandler implements Component {
	private Log log = LogFactory.getLog("CacheSynchronizeHandler");

	/**
	 * 初始化定时器，初始化每个类型的配置信息。
	 */
	public void dealNode(Node node, HttpServlet servlet, String appName) throws Exception {
		// 1.获取xml文件中的各项值
		String startTime = DOMTool.getSingleNodeValue(node, "start_time");
		String intervalTime = DOMTool.getSingleNodeValue(node, "interval_time");
		// Both values must be plain long numbers, otherwise NumberFormatException stops this call.
		// They become the timer's delay and period in milliseconds.
		long start = Long.valueOf(startTime).longValue();
		long interval = Long.valueOf(intervalTime).longValue();

		// 得到所有缓存信息状态表中的状态信息。
		String sql = "select * from cacheobject_status";
		ValueDataSet dset = null;
		try {
			dset = getAgent().executeQuery(new SQLQueryPara(sql));
		} catch (Exception e) {
			// The failure is printed and rethrown, so the loop below never runs with a null dset.
			e.printStackTrace();
			throw e;
		}
		while (dset.next()) {
			String type = dset.getString("type");
			String updateTime = DateTool.getDate(dset.getDate("update_time"),"YYYY-MM-DD HH24:MI:SS");
			// A missing update time is replaced by a fixed default timestamp, so every status
			// entry has a value.
			if(updateTime==null||updateTime.equalsIgnoreCase("")){	
				updateTime="2005-1-1 00:00:00";
			}
			CacheStatusVO cacheStatus = new CacheStatusVO();
			cacheStatus.setType(type);
			cacheStatus.setUpdateTime(updateTime);
			CacheSynchronizeConfig.allCacheStatus.put(type, cacheStatus);
			
			// 读取配置文件中每个类型的更新类。
			String cacheUpdateClass = DOMTool.getSingleNodeValue(node, type);
			CacheSynchronizeConfig.allCacheUpdate.put(type, Class.forName(cacheUpdateClass).newInstance());
		}
		CacheSynchronizeConfig.isEnabled = "true";
		Timer timer = new Timer();
		CacheTask task = new CacheTask();
		// The first run happens start milliseconds from now and then repeats every interval
		// milliseconds, e.g. 60000 and 300000 give a first run after one minute and one every five
		// minutes after that.
		timer.schedule(task, start, interval);
	}
	/**
	 * Returns the shared data access instance used for the status query.
	 */
	public CommonDataAccessApplogic getAgent() {
		return CommonDataAccessApplogic.getInstance();
	}
}
