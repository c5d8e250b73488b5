/*
 * Shows the per-column DAO settings of one database table in an editable grid, with text fields
 * for a source folder, package and data source name and a button that runs DAO generation. The
 * constructor loads a Table, whose model data fills the grid through DAOTableModel. Each accepted
 * edit is written straight back into that Table's Column and PK objects. A click then hands the
 * same Table and the current field texts to DAO.generate, so the settings last edited in the grid
 * are what gets generated.
 */
package com.neusoft.unieap.misc.dbview;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

public class DAOPanel extends JPanel
{
  private String tableName;
  /**
   * Shared state: DAOTableModel writes edits into it through panel.table, and the generate button
   * passes this same instance to DAO.
   */
  private Table table;

  private JTable jtable;
  private JTextField sourcePath;
  private JTextField daoPackage;
  private JTextField dsName;
  private JButton generate;

  private JScrollPane tablePanel;
  private JPanel generatePanel;

  /**
   * The text fields and the button must exist before init runs, because initGeneratePanel adds
   * them to the layout and wires the button.
   */
  public DAOPanel(String tableName, String sourcePath, String daoPackage, String dsName)
    throws Exception
  {
    this.tableName = tableName;
    table = new Table(tableName);
    this.sourcePath = new JTextField(sourcePath);
    this.daoPackage = new JTextField(daoPackage);
    this.dsName = new JTextField(dsName);
    generate = new JButton("生成");
    init();
  }

  private void init()
    throws Exception
  {
    setLayout(new BorderLayout());

    initTablePanel();
    initGeneratePanel();

    add(tablePanel, "Center");
    add(generatePanel, "South");
  }

  private void initTablePanel()
    throws Exception
  {
    // setValueAt maps grid row i to table.getColumns().get(i), so these rows must keep the same
    // order as the table's columns.
    Vector daoModelData = table.getDAOViewModelData();
    Vector titles = Column.getDAOViewModelTitles();

    DAOTableModel tableModel = new DAOTableModel(this, daoModelData, titles);
    this.jtable = new JTable(tableModel);

    JComboBox decimalTypeCombo = new JComboBox();

    // The five names come from getTypeStr, so each equals an OPTypes field name and can be turned
    // back into a code by reflection in isCellEditable and setValueAt.
    decimalTypeCombo.addItem(OPTypes.getTypeStr(OPTypes.INTEGER));
    decimalTypeCombo.addItem(OPTypes.getTypeStr(OPTypes.LONG));
    decimalTypeCombo.addItem(OPTypes.getTypeStr(OPTypes.FLOAT));
    decimalTypeCombo.addItem(OPTypes.getTypeStr(OPTypes.DOUBLE));
    decimalTypeCombo.addItem(OPTypes.getTypeStr(OPTypes.BIGDECIMAL));

    JComboBox yesNoCombo = new JComboBox();
    yesNoCombo.addItem("是");
    yesNoCombo.addItem("否");

    JComboBox loadingTypeCombo = new JComboBox();
    loadingTypeCombo.addItem("initial");
    loadingTypeCombo.addItem("eager");
    loadingTypeCombo.addItem("lazy");
    loadingTypeCombo.addItem("direct");

    // Columns are found by their title, so the titles at indexes 2 to 5 must be distinct; indexes
    // 3 and 5 both use the yes/no combo.
    this.jtable.getColumn(titles.get(2)).setCellEditor(new DefaultCellEditor(decimalTypeCombo));
    this.jtable.getColumn(titles.get(3)).setCellEditor(new DefaultCellEditor(yesNoCombo));
    this.jtable.getColumn(titles.get(4)).setCellEditor(new DefaultCellEditor(loadingTypeCombo));
    this.jtable.getColumn(titles.get(5)).setCellEditor(new DefaultCellEditor(yesNoCombo));

    this.tablePanel = new JScrollPane(this.jtable);
  }

  private void initGeneratePanel()
    throws Exception
  {
    this.generatePanel = new JPanel();
    JPanel inputPanel = new JPanel();
    JPanel labelPanel = new JPanel();
    JPanel dataPanel = new JPanel();
    // Labels and fields sit in two separate vertical boxes, so each label lines up with its field
    // only because both are added in the same order.
    labelPanel.setLayout(new BoxLayout(labelPanel, BoxLayout.Y_AXIS));
    labelPanel.add(new JLabel("src目录:"));
    labelPanel.add(new JLabel("包名:"));
    labelPanel.add(new JLabel("数据源名:"));

    dataPanel.setLayout(new BoxLayout(dataPanel, BoxLayout.Y_AXIS));
    dataPanel.add(this.sourcePath);
    dataPanel.add(this.daoPackage);
    dataPanel.add(this.dsName);

    inputPanel.setLayout(new BorderLayout());
    inputPanel.add(labelPanel, "West");
    inputPanel.add(dataPanel, "Center");

    this.generatePanel.setLayout(new BorderLayout());
    this.generatePanel.add(inputPanel, "Center");
    this.generatePanel.add(this.generate, "South");

    this.generate.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        try {
          // The current text of the three fields is read on each click. Any failure is
          // printed to standard output and shown in a message dialog.
          new DAO(DAOPanel.this.table, DAOPanel.this.sourcePath.getText(), DAOPanel.this.daoPackage.getText(), DAOPanel.this.dsName.getText()).generate();
        } catch (Exception ex) {
          System.out.println(ex);
          JOptionPane.showMessageDialog(DAOPanel.this, ex.toString(), "生成", JOptionPane.ERROR_MESSAGE);
        }
      }
    });
  }

  /**
   * Keeps the owning panel so that cell edits can reach its shared Table.
   */
  static class DAOTableModel extends DefaultTableModel
  {
    final DAOPanel panel;

    public DAOTableModel(DAOPanel panel, Vector data, Vector columnNames)
    {
      super(data, columnNames);
      this.panel = panel;
    }

    /**
     * Example: a row with "是" in column 1 can edit column 3 but not 4 or 5, and a row with STREAM
     * in column 2 cannot edit column 4. Columns 0 and 1 are never editable, and any column past 5
     * always is.
     */
    public boolean isCellEditable(int row, int column)
    {
      if (column < 2)
        return false;
      if (column == 2) {
        try
        {
          // the type name is looked up as a constant of OPTypes; only numeric types may be changed
          Integer value = new Integer(OPTypes.class.getDeclaredField((String)getValueAt(row, column)).getInt(null));
          switch (value.intValue())
          {
          case OPTypes.INTEGER:
          case OPTypes.LONG:
          case OPTypes.FLOAT:
          case OPTypes.DOUBLE:
          case OPTypes.BIGDECIMAL:
            return true;
          }
          return false;
        } catch (Exception ex) {
        }
        return false;
      }

      if (column == 3) {
        if (!"是".equals(getValueAt(row, 1))) {
          return false;
        }
        return true;
      }

      if ((column == 4) && ("是".equals(getValueAt(row, 1))))
      {
        return false;
      }

      if ((column == 4) && ("STREAM".equals(getValueAt(row, 2))))
      {
        return false;
      }

      if ((column == 5) && ("是".equals(getValueAt(row, 1))))
      {
        return false;
      }

      return true;
    }

    public void setValueAt(Object aValue, int row, int column)
    {
      // The grid value is stored first, so the reflection below reads the new type name back from
      // the model.
      super.setValueAt(aValue, row, column);
      Column col = (Column)this.panel.table.getColumns().get(row);
      if (column == 2)
        try {
          // An unknown name leaves the Column type unchanged while the grid still shows the new
          // text.
          col.setType(OPTypes.class.getDeclaredField((String)getValueAt(row, column)).getInt(null));
        }
        catch (Exception ex)
        {
        }
      else if (column == 3) {
        PK pk = null;
        ArrayList pks = this.panel.table.getPKs();
        // The primary key is found by matching its name to the column name, and the flag is then
        // set on both objects so they agree.
        for (int i = 0; i < pks.size(); i++) {
          if (((PK)pks.get(i)).getName().equals(col.getName()))
          {
            pk = (PK)pks.get(i);
            break;
          }
        }
        if (aValue.equals("是")) {
          col.setAutoIncrement(true);
          pk.setAutoIncrement(true);
        }

        if (aValue.equals("否")) {
          col.setAutoIncrement(false);
          pk.setAutoIncrement(false);
        }
      } else if (column == 4) {
        col.setLoadingMode(aValue.toString());
      } else if (column == 5)
      {
        if (aValue.equals("是")) {
          col.setInitOnCreate(true);
        }
        else
          col.setInitOnCreate(false);
      }
    }
  }
}
