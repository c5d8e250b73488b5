/*
 * Stores the application code, error code, brief message and detail message of a response header,
 * and joins the two messages into one text.
 */
package com.neusoft.unieap.util;

/**
 * 响应信封头：应用返回码（0成功，1失败）、错误码、简要信息与详细信息
 */
public class ResponseEnvelopeHeader {

	private int appCode;

	private long errCode;

	private String msg;

	private String detailMsg;

	public int getAppCode() {
		return appCode;
	}

	public void setAppCode(int appCode) {
		this.appCode = appCode;
	}

	public long getErrCode() {
		return errCode;
	}

	public void setErrCode(long errCode) {
		this.errCode = errCode;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getDetailMsg() {
		return detailMsg;
	}

	public void setDetailMsg(String detailMsg) {
		this.detailMsg = detailMsg;
	}

	/**
	 * 简要信息与详细信息合在一起的出错信息
	 */
	public String getFullMsg() {
		// A null or empty detailMsg gives msg alone, even if null; otherwise a null msg gives
		// detailMsg, else "Failed" and "Timeout" give "Failed\nTimeout".
		if (detailMsg == null || detailMsg.length() == 0)
			return msg;
		return msg == null ? detailMsg : msg + "\n" + detailMsg;
	}
}
