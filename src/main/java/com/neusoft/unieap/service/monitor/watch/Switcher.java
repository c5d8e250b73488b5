/*
 * Lets a component be switched on or off and asked whether it is on.
 */
package com.neusoft.unieap.service.monitor.watch;

public interface Switcher {
  /*
   * 设置是否打开
   */
  public void setOpen(boolean open);
  /*
   * 是否已打开
   */
  public boolean isOpened();
}
