/*
 * Keeps one AppContext per thread in a single static ThreadLocal; a thread that never set one
 * reads null.
 */
package com.neusoft.unieap.bl.context;

/**  
 * 类描述：按线程保存应用上下文对象
 */
public class AppContextContainer extends ThreadLocal {

	private static AppContextContainer container = new AppContextContainer();

	public static AppContext getAppContext() {
		return (AppContext) container.get();
	}

	protected Object initialValue() {
		return null;
	}

	public static void setAppContext(AppContext context) {
		container.set(context);
	}
}
