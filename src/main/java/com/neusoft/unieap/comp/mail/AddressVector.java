/*
 * Growable array of mail addresses that skips null entries. It keeps insertion order, shifts later
 * entries left when one is removed, and hands out bounded reads and a trimmed copy of the live
 * entries.
 */
package com.neusoft.unieap.comp.mail;

import javax.mail.Address;

/**
 * 可自动扩容的邮件地址列表
 */

public class  AddressVector {

  private static final int DEFAULT_SIZE = 3;
  private Address data[];
  private int count;

  public AddressVector() {
    this(DEFAULT_SIZE);
  }

  public AddressVector(int initialSize) {
    data = new Address[initialSize];
  }

  public void add(Address addr) {
    if (addr == null)
      return;

    // Growth doubles the array: with the default size of 3, adding a fourth address moves the
    // entries into a 6-slot array.
    ensureCapacity(count + 1);
    data[count++] = addr;
  }

  private void ensureCapacity(int minCapacity) {
    int oldCapacity = data.length;

    if (minCapacity > oldCapacity) {
      Address[] oldData = data;
      int newCapacity	= oldCapacity*2;
      data = new Address[newCapacity];
      System.arraycopy(oldData, 0, data, 0, count);
    }
  }

  public void remove(Address addr) {
    if (addr == null)
      return;

    // Removes only the first match found by equals; a duplicate further on stays.
    for(int i=0; i<count; i++) {
      if (data[i].equals(addr)) {
        System.arraycopy(data, i+1, data, i,count-i-1);
        // Clears the freed last slot so the array keeps no stale reference past count.
        data[--count] = null;
        return;
      }
    }
  }

  /**
   * An index outside 0..count-1 gives null instead of throwing.
   */
  public final Address get(int index) {
    if (index<0)
      return null;
    if (index>=count)
      return null;

    return data[index];
  }

  public int size(){
    return count;
  }

  public Address[] get(){
  	Address[] addrs = new Address[count];
  	System.arraycopy(data,0,addrs,0,count);
  	return addrs;
  }
}
