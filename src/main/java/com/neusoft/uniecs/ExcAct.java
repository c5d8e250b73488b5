/*
 * Routes a caught throwable to a handling strategy: handle stores it in static fields, asks
 * Invoker for the strategy number of the calling code, and passes it with its type code to the
 * configured TypeScheme. Configuration comes from init, or from a default ExcSet made on first
 * use.
 */
package com.neusoft.uniecs;

import com.neusoft.uniecs.frame.Configurator;
import com.neusoft.uniecs.frame.ExcSet;
import com.neusoft.uniecs.frame.Invoker;

import java.io.OutputStream;
import java.io.PrintStream;

/**
 * 异常处理的入口：按配置（init读入的uniecs文件）决定由异常处理类、还是由
 * TypeScheme的regN方法处理异常，N为调用者所配置的策略号。
 */
public class ExcAct {

	/** 异常堆栈的输出流；配置err为false时丢弃 */
	public static PrintStream err = System.err;

	/** 正在处理的异常 */
	public static Throwable currentException = null;

	/** 在入口方法中生成，Invoker从其堆栈中取出ExcAct的调用者 */
	public static Throwable t = null;

	private static ExcSet set = null;

	/**
	 * 读取配置文件，替换当前的配置
	 */
	public static synchronized void init(String fileName) {
		set = Configurator.parse(fileName);
		err = "false".equalsIgnoreCase(set.getSystemErr()) ? new PrintStream(new OutputStream() {
			public void write(int b) {
			}
		}) : System.err;
	}

	/**
	 * 未初始化时使用缺省配置
	 */
	public static synchronized ExcSet getSet() {
		if (set == null) {
			set = new ExcSet();
		}
		return set;
	}

	public static void doHandle(Throwable e) {
		// The new Throwable is created here so that its stack holds this frame followed by the
		// caller's.
		handle(e, new Throwable());
	}

	/**
	 * 处理异常后返回给定的值
	 */
	public static int doReturn(int value, Throwable e) {
		handle(e, new Throwable());
		return value;
	}

	public static void log(Object o, Throwable e) {
		getSet().getOutput().log(o, e);
	}

	public static void out(Object o, Throwable e) {
		getSet().getOutput().log(o, e);
	}

	/**
	 * where的堆栈中紧随ExcAct的一帧即调用者
	 */
	private static synchronized void handle(Throwable e, Throwable where) {
		if (e == null)
			return;
		ExcSet excSet = getSet();
		// t is set before the lookup because Invoker reads the caller from its stack.
		currentException = e;
		t = where;
		int scheme;
		try {
			// Any failure of the lookup falls back to the configured default strategy number.
			scheme = new Invoker().getCurrentScheme(true);
		} catch (Throwable exp) {
			scheme = excSet.getDefaultTypeScheme();
		}
		// -1: 已由配置的异常处理类处理
		if (scheme < 0)
			return;
		int code = excSet.getTypeCode().getCode().get(e.getClass());
		excSet.getTypeScheme().handle(scheme, new ExcEvent(e, code));
	}
}
