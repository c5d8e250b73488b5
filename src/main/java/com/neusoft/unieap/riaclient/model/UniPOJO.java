/*
 * Base for beans that track their own changes through a snapshot of earlier state in oldPOJO and
 * an integer status code. Checks read properties by name through POJOUtil on both this object and
 * the snapshot. The no-argument isDirty only tests that a snapshot exists, the named form compares
 * one property, and getDirtyProps runs the named check over the snapshot class's properties.
 * setOldPOJO must be called first, or no property is ever reported as changed.
 */
package com.neusoft.unieap.riaclient.model;

import com.neusoft.unieap.riaclient.RiaClientParam;
import com.neusoft.unieap.riaclient.util.internal.POJOUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 对应javabean的bo也要继承此类
 */
public abstract class UniPOJO {
	// 存放老数据
	private Object oldPOJO;

	// 见POJOStatus定义
	private int POJOStatus = UniPOJO.UNKNOWN;
	/**
	 * These are plain static fields; NEW, UNCHANGED and MODIFIED take their values from
	 * RiaClientParam, and each new instance starts as UNKNOWN.
	 */
	public static int UNKNOWN = -1;
	public static int DELETED = 0;
	public static int NEW = RiaClientParam.NEWMODIFIED;
	public static int UNCHANGED = RiaClientParam.NOTMODIFIED;
	public static int MODIFIED = RiaClientParam.DATAMODIFIED;

	public Object getOldPOJO() {
		return oldPOJO;
	}

	public void setOldPOJO(Object oldPOJO) {
		this.oldPOJO = oldPOJO;
	}

	/**
	 * 该POJO是否发生变化
	 * 
	 * @return 如果发生变化返回true,否则返回false
	 */
	public boolean isDirty() {
		// Values are not compared here, so a snapshot identical to the current state still makes
		// the object dirty.
		if (this.oldPOJO != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 该POJO的指定属性是否发生变化
	 * 
	 * @param propName
	 *            属性名
	 * @return 如果发生变化返回true,否则返回false
	 */
	public boolean isDirty(String propName) {
		if (propName == null || "".equals(propName.trim())) {
			return false;
		}

		if (!this.isDirty()) {
			return false;
		}

		Object newValue = POJOUtil.getProperty(this, propName);
		Object oldValue = POJOUtil.getProperty(this.getOldPOJO(), propName);

		// Plain values compare with equals, and null equals only null: new "a" against old null
		// gives true, null against null gives false.
		if (!(newValue instanceof UniPOJO)) {
			if (newValue != null) {
				return !newValue.equals(oldValue);
			} else if (oldValue != null) {
				return true;
			} else
				return false;
		} else {
			
			List defPorps = POJOUtil.compare((UniPOJO) newValue, (UniPOJO) oldValue);
			if (defPorps != null && defPorps.size() > 0)
				return true;
			else
				return false;
		}
	}

	/**
	 * 获取发生变化的属性名(列表)
	 * 
	 * @return 发生变化的属性名(列表)
	 */
	public List getDirtyProps() {
		if (!this.isDirty()) {
			// null means no snapshot, while an empty list means a snapshot exists but no property
			// differs.
			return null;
		}

		List dirtyProps = new ArrayList();
		List props = POJOUtil.getPOJOProperties(this.getOldPOJO().getClass());
		String propName = null;

		for (int i = 0; i < props.size(); i++) {
			propName = props.get(i).toString();
			if (this.isDirty(propName)) {
				dirtyProps.add(propName);
			}
		}

		return dirtyProps;
	}

	/**
	 * 获取当前属性的新值
	 * 
	 * @param propName
	 *            属性名
	 * @return 当前属性的新值
	 */
	public Object getValue(String propName) {
		if (propName == null || "".equals(propName.trim())) {
			return null;
		}

		return POJOUtil.getProperty(this, propName);
	}

	/**
	 * 获取当前属性的旧值
	 * 
	 * @param propName
	 *            属性名
	 * @return 当前属性的旧值
	 */
	public Object getOldValue(String propName) {
		if (propName == null || "".equals(propName.trim())) {
			return null;
		}

		return POJOUtil.getProperty(this.getOldPOJO(), propName);
	}

	public int getPOJOStatus() {
		return POJOStatus;
	}

	public void setPOJOStatus(int status) {
		POJOStatus = status;
	}
}
