/*
 * Integer result flags; EmpApplogic.save uses APP_FAIL for wrapped failures.
 */
package com.neusoft.unieap.ria33demo.action.server.drm.common;

public class ErrorCode {

	/** 成功标记 */
	public static final int APP_SUCCESS = 0;

	/** 失败标记 */
	public static final int APP_FAIL = -1;

}
