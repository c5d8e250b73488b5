/*
 * Keeps the two-way mapping between exception classes and integer codes. The constructor seeds it
 * with the built-in classes of ExcConst.EXC_TYPES, each under its array index. After that,
 * register adds further pairs according to the current mode. The starting mode is CODE_CUS_MODE
 * (2), which lets a registration replace existing pairs.
 */
package com.neusoft.uniecs;

import com.neusoft.uniecs.frame.CodeMap;
import com.neusoft.uniecs.frame.ExcUmpire;

public class ExcCode {
	protected int mode = ExcConst.CODE_CUS_MODE;//控制是不是使用允许用户在程序中动态加入异常类的终止。
	protected CodeMap map = null;

	public ExcCode() {
		map = new CodeMap();
		initCode();
	}

	protected void setMode(int mode) {
		if (mode >= ExcConst.CODE_COVER_MODE && mode <= ExcConst.CODE_DEF_MODE) {
			this.mode = mode;
		}

		// Cover mode replaces the map with an empty one, so the built-in codes 0 to 4 are dropped
		// along with everything else.
		if (mode == ExcConst.CODE_COVER_MODE) {
			map = new CodeMap();
		}
	}

protected void register(Class cls, int code) {

		if (code < 0) {
			ExcUmpire.out(0, code + "不是非负整数", "忽略此注册值");
			return;
		}
		if (cls == null) {
			ExcUmpire.out(0, String.valueOf(cls) + "不是有效的异常类", "忽略此注册值");
			return;
		}

		// Mode 1 has no case, so a registration made in it is ignored without any report.
		switch (mode) {
			case ExcConst.CODE_COVER_MODE : {
					//覆盖原有对应关系，并加入新的关系对。
					add(cls, code);
					break;
				}
			
										 
			case ExcConst.CODE_CUS_MODE : {
					//覆盖原有对应关系，并加入新的关系对。
					add(cls, code);
					break;
				}
			
			
			case ExcConst.CODE_DEF_MODE : {
					//不允许覆盖内置的异常类及其码值，只加入新的关系对。
					if (!isContain(cls) && !isContain(code)) {
						add(cls, code);
					}
					break;
				}
		}
	}
	/**
	 * 来源于ExcConst中的EXCTYPES，当前在中间拦截列表中存在
	 */
	private boolean isContain(Class cls) {
		for (int i = 0; i < ExcConst.EXC_TYPES.length; i++) {
			if (ExcConst.EXC_TYPES[i] == cls)
				return true;
		}
		return false;
	}

	/**
	 * 码值来源于ExcConst中的EXCTYPES的索引，当前在中间拦截列表中存在
	 */
	private boolean isContain(int code) {

		if (code >= 0 && code < ExcConst.EXC_TYPES.length) {
			return true;
		}
		return false;
	}

	
	
	private void add(Class cls, int code) {
		map.put(cls, code);
	}

	/**
	 * Registers the built-in exception classes of ExcConst.EXC_TYPES.
	 *
	 */
	private void initCode() {
		for (int i = 0; i < ExcConst.EXC_TYPES.length; i++) {
			//码值即该类在EXC_TYPES中的索引
			add(ExcConst.EXC_TYPES[i], i);
		}
	}

	public CodeMap getCode() {
		return this.map;
	}
}
