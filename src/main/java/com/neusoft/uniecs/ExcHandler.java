/*
 * Declares the single callback that receives an exception for user handling.
 */
package com.neusoft.uniecs;

/**
 * 外部自定义异常处理必须实现的接口，由用户自定义异常处理。
 *
 */
public interface ExcHandler {
	
	public void execute(Throwable e);
}
