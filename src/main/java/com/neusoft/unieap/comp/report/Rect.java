/*
 * Stores a rectangle as two corner points; a negative constructor argument leaves that coordinate
 * at 0.
 */
package com.neusoft.unieap.comp.report;

/**
 * 方框对象
 */
public class Rect {
  public int PosX1 = 0;
  public int PosY1 = 0;
  public int PosX2 = 0;
  public int PosY2 = 0;

  public Rect(int PosX1, int PosY1, int PosX2, int PosY2) {
    if(PosX1>=0) this.PosX1 = PosX1;
    if(PosY1>=0) this.PosY1 = PosY1;
    if(PosX2>=0) this.PosX2 = PosX2;
    if(PosY2>=0) this.PosY2 = PosY2;
  }
  /**
   * 方框对象的宽
   * @return 方框的宽度
   */
  public int getWidth(){
      // E.g. Rect(-5, 0, 10, 0) keeps PosX1 at 0, so the width is 10.
      return PosX2-PosX1;
  }
  /**
   * 方框对象的高
   * @return 方框的高度
   */
  public int getHeight(){
      return PosY2-PosY1;
  }
}
