/*
 * Stores a rectangle's two corner coordinates and reports its width and height as differences
 * between them.
 */
package com.neusoft.unieap.bl.report;

public class Rect {
  public int PosX1=0;
  public int PosY1=0;
  public int PosX2=0;
  public int PosY2=0;
  public Rect(int PosX1,int PosY1,int PosX2,int PosY2) {
    // Negative arguments are ignored, leaving that coordinate at zero.
    if(PosX1>=0) this.PosX1=PosX1;
    if(PosY1>=0) this.PosY1=PosY1;
    if(PosX2>=0) this.PosX2=PosX2;
    if(PosY2>=0) this.PosY2=PosY2;
  }
  public int getWidth(){
	  return PosX2-PosX1;
  }
  public int getHeight(){
	  return PosY2-PosY1;
  }
}
