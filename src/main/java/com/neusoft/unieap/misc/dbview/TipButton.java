/*
 * Icon button with a tooltip and no focus outline. Its tooltip appears just below its lower-left
 * corner.
 */
package com.neusoft.unieap.misc.dbview;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JButton;

public class TipButton extends JButton
{
  public TipButton(Icon icon, String tip)
  {
    super(icon);
    setToolTipText(tip);
    setFocusPainted(false);
  }

  /**
   * Example: a button 24 pixels tall puts the tooltip at (0, 24), just under its bottom edge.
   */
  public Point getToolTipLoacation(MouseEvent e) {
    Dimension size = getSize();
    return new Point(0, size.height);
  }

  public Point getToolTipLocation(MouseEvent e) {
    return getToolTipLoacation(e);
  }
}
