/*
 * Test monitor for TestAction calls under the id "action". begin and end stamp a per-call map with
 * the action's details and its start and end times. moveMonitorData then folds each finished call
 * into a running in-memory total, and moveStoreData merges that total into a second map. Both
 * merge steps add up total time and call count and recompute the average from them.
 */
package com.neusoft.unieap.service.monitor.test;

import com.neusoft.unieap.service.monitor.watch.AbstractMonitor;

import java.util.Date;
import java.util.Map;

/**
 * 监控拦截器测试类
 * 
 */
public class TestActionMonitor extends AbstractMonitor {

	/**
	 * 开始监控
	 */
	public void begin(final Map props, final Object obj) {

		// threadid adds the current millisecond count to the thread name, so a reused thread name
		// still gives a different value on each call.
		props.put("threadid",
				Thread.currentThread().getName() + "-"
						+ System.currentTimeMillis());
		props.put("id", "action");

		TestAction ta = (TestAction) obj;
		props.put("name", ta.getName());
		props.put("class", ta.getClassName());
		props.put("begin", new Date());
		props.put("data", ta.getData());

	}

	/**
	 * 结束监控
	 */
	public void end(final Map props, final Object obj) {

		props.put("end", new Date());

	}

	/**
	 * 得到某监控对象的唯一标识,用于在内存中标识某个单一操作,本测试类用线程名标识唯一监控对象
	 */
	public String getMonitorKey(final Object context) {

		// TestActionThread calls begin and end on the same thread, so both calls produce the same
		// key.
		return Thread.currentThread().getName();

	}

	/**
	 * 得到查询条件可能用到的字段名
	 */
	public String[] getSearchKey() {

		return new String[] { "name" };

	}

	/**
	 * 得到该监控对象持久化时的唯一标识,用于在存储数据库中标识某个单一操作,本测试类返回null,不能持久化操作记录.
	 * 
	 * @return null;
	 */
	public String getStoreKey(final Map monitorMap) {

		return null;
	}

	/**
	 * 将监控完成(从开始到结束)后的map对象拆分到第一次存入内存的map容器中
	 */
	public void moveMonitorData(final Map monitorMap, final Map storeMap) {

		storeMap.put("id", "action");
		if (monitorMap.get("name") != null) {
			storeMap.put("name", monitorMap.get("name"));
		}
		if (monitorMap.get("class") != null) {
			storeMap.put("class", monitorMap.get("class"));
		}

		// 累计总耗时和次数,并计算平均耗时
		long begintime = ((Date) monitorMap.get("begin")).getTime();
		long endtime = ((Date) monitorMap.get("end")).getTime();
		long totaltime = endtime - begintime;
		Object obj = storeMap.get("totaltime");
		if (obj != null) {
			totaltime += ((Long) storeMap.get("totaltime")).longValue();
		}
		storeMap.put("totaltime", new Long(totaltime));

		// Example: storeMap holds totaltime 3000 and count 2, and this run took 1000 ms. The
		// result is totaltime 4000, count 3, and averagetime 4000/3 = 1333 after integer division.
		long count = 1;
		obj = storeMap.get("count");
		if (obj != null) {
			count += ((Long) storeMap.get("count")).longValue();
		}
		storeMap.put("count", new Long(count));

		long averagetime = totaltime / count;
		storeMap.put("averagetime", new Long(averagetime));

	}

	/**
	 * 将由moveMonitorData()方法得到的第一次存入内存的map对象的值合并或替换到第二次存入内存的map容器中
	 */
	public void moveStoreData(final Map storeMap, final Map dbMap) {

		// storeMap must already hold totaltime and count from moveMonitorData. dbMap values are
		// read as any Number, so non-Long numeric types merge too.
		long totaltime = ((Long) storeMap.get("totaltime")).longValue();
		Object obj = dbMap.get("totaltime");
		if (obj != null) {
			totaltime += ((Number) obj).longValue();
		}
		dbMap.put("totaltime", new Long(totaltime));

		long count = ((Long) storeMap.get("count")).longValue();
		obj = dbMap.get("count");
		if (obj != null) {
			count += ((Number) obj).longValue();
		}
		dbMap.put("count", new Long(count));

		long averagetime = totaltime / count;
		dbMap.put("averagetime", new Long(averagetime));

	}

}
