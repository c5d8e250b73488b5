/*
 * Swing file-chooser filter that accepts every file and directory and is labelled All Files.
 */
package com.neusoft.unieap.misc.zip;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * 过滤器的骨架
 */

class AllFileFilter
    extends FileFilter {
  //Accept all files.
  public boolean accept(File f) {
    return true;
  }

  public String getDescription() {
    return "All Files";
  }
}
