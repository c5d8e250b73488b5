/*
 * main prints every declared field of java.sql.Types as "NAME: value", reading each one through
 * getInt(null) because the fields are static. The class also declares a table cell renderer whose
 * value setter does nothing.
 */
package com.neusoft.unieap.misc.dbview;

import java.lang.reflect.Field;

import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

public class test extends DefaultTableModel
{
  static Class typesClass;

  public static void main(String[] args)
    throws Exception
  {
    // typesClass caches the Class so the lookup runs once.
    Class c = typesClass;
    if (c == null) {
      try {
        c = Class.forName("java.sql.Types");
      }
      catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      typesClass = c;
    }

    Field[] fields = c.getDeclaredFields();

    for (int i = 0; i < fields.length; i++) {
      System.out.println(new StringBuffer(String.valueOf(fields[i].getName())).append(": ").append(fields[i].getInt(null)).toString());
    }
  }

  static class LoadingTypeRenderer extends DefaultTableCellRenderer
  {
    final test owner;

    LoadingTypeRenderer(test owner)
    {
      this.owner = owner;
    }

    /**
     * With an empty body, the label text is never set from the cell value.
     */
    public void setValue(Object value)
    {
    }
  }
}
