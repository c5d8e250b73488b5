/*
 * Serializable value object with a settable memo and two fixed three-element arrays; the print
 * methods write each of them to standard output, e.g. printDatas prints data[0]: 1 through
 * data[2]: 3.
 */
package com.neusoft.unieap.example.toollistener;

import java.io.Serializable;

/**
 * 工具监听例子中客户端与服务器间往返的数据
 */
public class CustomData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String memo;

	private int[] datas = { 1, 2, 3 };

	private String[] strs = { "a", "b", "c" };

	public CustomData(String memo) {
		this.memo = memo;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public void printMemo() {
		System.out.println("memo: " + memo);
	}

	public void printDatas() {
		for (int i = 0; i < datas.length; i++)
			System.out.println("data[" + i + "]: " + datas[i]);
	}

	public void printStrs() {
		for (int i = 0; i < strs.length; i++)
			System.out.println("str[" + i + "]: " + strs[i]);
	}
}
