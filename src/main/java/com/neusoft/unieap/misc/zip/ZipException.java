/*
 * Checked exception carrying only an integer kind code, read through getType; ENTRYEXIST is the
 * one named value.
 */
package com.neusoft.unieap.misc.zip;

public class ZipException
  extends Exception
{
  //原文件当前目录中已经存在同名文件
  public final static int ENTRYEXIST = 1;
  private int type = 0;

  public ZipException(int type)
  {
    this.type = type;
  }

  public int getType(){
    return this.type;
  }
}
