/*
 * Checked exception for pool and provider setup failures, with constructors taking nothing, a
 * wrapped cause, a message, or both.
 */
package com.neusoft.unieap.connection;

/**
 * 连接池异常类
 */
public class ConnectionPoolException extends Exception {

  private static final long serialVersionUID = -3881055522890175033L;

  public ConnectionPoolException() {}

  public ConnectionPoolException(Exception e) {
    super(e);
  }

  /**
   * @param messag
   */
  public ConnectionPoolException(String messag) {
    super(messag);
  }

  public ConnectionPoolException(String message, Throwable e) {
	super(message, e);
}

}
