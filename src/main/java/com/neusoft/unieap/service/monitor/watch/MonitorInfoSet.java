/*
 * Maps each resource id to its MonitorInfo and forwards row operations to it, creating that table
 * on first access.
 */
package com.neusoft.unieap.service.monitor.watch;

import com.neusoft.unieap.service.monitor.util.MetadataHelper;

import java.util.Hashtable;

public class MonitorInfoSet extends Hashtable {
	/**
	 * 用来保存跟踪资源的数据表，<资源ID，跟踪数据结构（MonitorInfo）>
	 */
	private static final long serialVersionUID = -1225665784738263470L;

	public MonitorInfoSet() {
	}

	public MonitorInfo getInfo(String resId) {
		// Any lookup, including getRow and clearInfo, leaves an empty table behind for an unknown
		// resource id.
		MonitorInfo info = (MonitorInfo) get(resId);
		if (info == null) {
			info = new MonitorInfo();
			put(resId, info);
		}
		return info;
	}

	public void clearInfo(String resId) {
		MonitorInfo info = getInfo(resId);
		info.clear();
	}

	/**
	 * 添加一行数据进入指定资源的记录中
	 * 
	 * @param resId
	 *            资源ID
	 * @param rowKey
	 *            主键
	 * @param props
	 *            属性与属性呈现数据映射
	 */
	public void setRow(String resId, String rowKey, Hashtable props) {
		MonitorInfo data = getInfo(resId);
		data.setRow(rowKey, props);
	}

	public Hashtable getRow(String resId, String rowKey) {
		MonitorInfo data = getInfo(resId);
		return data.getRow(rowKey);
	}

	public void removeRow(String resId, String rowKey) {
		MonitorInfo data = getInfo(resId);
		if (data == null)
			return;
		// For thread resources, the uid's filter entries are left in place here.
		if(!MetadataHelper.getInstance().isThread(resId)){
			/*
			 * 非线程资源节点移除时，同时清除FilterManager中该行uid的过滤记录。
			 */
			Hashtable row=data.getRow(rowKey);
			String uid=row==null?null:(String)row.get("uid");
			if(uid!=null)
				FilterManager.getInstance().remove(uid);
		}
		data.removeRow(rowKey);
	}
}
