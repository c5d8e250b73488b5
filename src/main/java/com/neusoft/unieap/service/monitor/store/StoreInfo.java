/*
 * A growable list of buffered rows for one resource, each row a Hashtable of field values.
 */
package com.neusoft.unieap.service.monitor.store;

import java.util.Hashtable;
import java.util.Vector;

public class StoreInfo extends Vector {
  /**
   * 添加一个新行
   * @param props Hashtable
   */
  public void addRow(Hashtable props) {
    this.add(props);
  }
}
