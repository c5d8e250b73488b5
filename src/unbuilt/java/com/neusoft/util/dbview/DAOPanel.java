/*
 * Shows one table's columns as an editable grid of DAO settings, with fields below it for the
 * source directory, package and data source name and a button that generates DAO code. The
 * constructor loads a Table by name, then init builds the grid from that table's DAO rows and the
 * Column titles and attaches combo-box editors. Grid edits pass through DAOTableModel, which
 * decides which cells can be edited and copies each change into the matching Column and PK of the
 * same Table. The generate button hands that Table to DAO, so edits must be made before
 * generating.
 */
package com.neusoft.util.dbview;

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

/**显示一个表的DAO信息的面板*/
public class DAOPanel extends JPanel {
    private String tableName;
    /**
     * Package-private so that DAOTableModel can reach the column and key lists through its panel
     * reference.
     */
    Table table;
    private JTable jtable; //表格
    /**
     * These fields are read when the button is clicked, so any text typed before the click is
     * used.
     */
    JTextField sourcePath;
    JTextField daoPackage;
    JTextField dsName;
	private JButton generate;

    private JScrollPane tablePanel; //表格面板
    private JPanel generatePanel;

    public DAOPanel(String tableName,String sourcePath, String daoPackage, String dsName) throws Exception {
        this.tableName = tableName;
        table = new Table(tableName);
        this.sourcePath = new JTextField(sourcePath);
        this.daoPackage = new JTextField(daoPackage);
        this.dsName = new JTextField(dsName);
	  	// The listener is attached later, in initGeneratePanel.
	  	this.generate = new JButton("生成");

        init();
    }

    private void init() throws Exception {
        this.setLayout(new BorderLayout());
        // Both init methods must run before the adds, because they assign tablePanel and
        // generatePanel.
        this.initTablePanel();
        this.initGeneratePanel();

        this.add(this.tablePanel, BorderLayout.CENTER);
        this.add(this.generatePanel, BorderLayout.SOUTH);
    }

    private void initTablePanel() throws Exception {
        Vector daoModelData = table.getDAOViewModelData();
        Vector titles = Column.getDAOViewModelTitles();
        // The model keeps the panel so that setValueAt can reach table's columns; row i must
        // correspond to table.getColumns().get(i).
        DefaultTableModel tableModel = new DAOTableModel(this,daoModelData, titles);

        this.jtable = new JTable(tableModel);

        /**初始化表格列的编辑类型*/
        JComboBox decimalType = new JComboBox();
        decimalType.addItem(OPTypes.getTypeStr(4));
        decimalType.addItem(OPTypes.getTypeStr(-5));
        decimalType.addItem(OPTypes.getTypeStr(6));
        decimalType.addItem(OPTypes.getTypeStr(8));
        decimalType.addItem(OPTypes.getTypeStr(3));

        // Yes/no choices, used as the editor for both the auto-increment and the create-required
        // columns.
        JComboBox tf = new JComboBox();
        tf.addItem("是");
        tf.addItem("否");

        JComboBox loadingMode = new JComboBox();
        loadingMode.addItem(Column.LOADING_MODE_INIT);
        loadingMode.addItem(Column.LOADING_MODE_EAGER);
        loadingMode.addItem(Column.LOADING_MODE_LAZY);
        loadingMode.addItem(Column.LOADING_MODE_DIRECT);

        // Columns are found by title text, so titles must be unique; indexes 2 to 5 follow the
        // order of getDAOViewModelTitles.
        this.jtable.getColumn(titles.get(2)).setCellEditor(new DefaultCellEditor(decimalType));
        this.jtable.getColumn(titles.get(3)).setCellEditor(new DefaultCellEditor(tf));
        this.jtable.getColumn(titles.get(4)).setCellEditor(new DefaultCellEditor(loadingMode));
        this.jtable.getColumn(titles.get(5)).setCellEditor(new DefaultCellEditor(tf));

        this.tablePanel = new JScrollPane(this.jtable);
    }//end method

    private void initGeneratePanel() throws Exception {
        this.generatePanel = new JPanel();
        JPanel inputPanel = new JPanel();
        JPanel labelPanel = new JPanel();
        JPanel dataPanel = new JPanel();

        labelPanel.setLayout(new BoxLayout(labelPanel, BoxLayout.Y_AXIS));
        labelPanel.add(new JLabel("src目录:"));
        labelPanel.add(new JLabel("包名:"));
        labelPanel.add(new JLabel("数据源名:"));

        dataPanel.setLayout(new BoxLayout(dataPanel, BoxLayout.Y_AXIS));
        dataPanel.add(this.sourcePath);
        dataPanel.add(this.daoPackage);
        dataPanel.add(this.dsName);

        inputPanel.setLayout(new BorderLayout());
        inputPanel.add(labelPanel, BorderLayout.WEST);
        inputPanel.add(dataPanel, BorderLayout.CENTER);

        this.generatePanel.setLayout(new BorderLayout());
        this.generatePanel.add(inputPanel, BorderLayout.CENTER);
		this.generatePanel.add(this.generate, BorderLayout.SOUTH);

		// Each click builds a new DAO from the current field texts; any exception is printed and
		// shown in a dialog titled "生成失败" (generation failed), and the panel stays usable.
		this.generate.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					DAO dao = new DAO(table,sourcePath.getText(),
										daoPackage.getText(),
										dsName.getText());
					dao.generate();
				}catch (Exception ex) {
				    System.out.println(ex);
				    JOptionPane.showMessageDialog(DAOPanel.this, ex.toString(), "生成失败", JOptionPane.ERROR_MESSAGE);
				}
			}
		});
    }

	/**用于定制DAO视图中单元格的编辑特性*/
   	static class DAOTableModel extends DefaultTableModel {
   	    private final DAOPanel panel;
   	    public DAOTableModel(DAOPanel panel, Vector data, Vector columnNames) {
   	        super(data, columnNames);
   	        this.panel = panel;
   	    }

   	    /**前两列不可以编辑，类型列只有为可选的数据类型时才可以编辑，
   	     非主键时自增长主键列不可以编辑，主键的读入方式和创建时必须列不可以编辑，
   	     当数据类型为STREAM时，读入方式不可以编辑*/
   	    public boolean isCellEditable(int row, int column) {
   	        // The name and key cells are never editable.
   	        if (column < 2){
   	            return false;
   	        }else {
   	            if (column == 2) {
   	                try {
                        // The cell text is looked up by reflection as a static field name on
                        // OPTypes, and that field's int value is compared with the five choices
                        // offered. If the lookup fails, the exception is swallowed and the cell
                        // stays read-only.
                        int value = OPTypes.class.getDeclaredField((String)this.getValueAt(row,column)).getInt(null);
                        if (value == 4 ||
                            value == -5 ||
                            value == 6 ||
                            value == 8 ||
                            value == 3) {
                            return true;
                        }
                    }catch (Exception e) {
                    }
   	                return false;
   	            }
   	            // Only key rows have "是" in cell 1; non-key rows hold null, so their
   	            // auto-increment cell stays read-only.
   	            if (column == 3 && !"是".equals(this.getValueAt(row,1))) {
   	                return false;
   	            }
   	            // Key rows keep a fixed loading mode and create-required flag, matching the values
   	            // Column gives keys by default.
   	            if (column == 4 && "是".equals(this.getValueAt(row,1))) {
   	                return false;
   	            }
   	            // The loading mode is also fixed when the type cell reads "STREAM".
   	            if (column == 4 && "STREAM".equals(this.getValueAt(row,2))) {
   	                return false;
   	            }
   	            if (column == 5 && "是".equals(this.getValueAt(row,1))) {
   	                return false;
   	            }
   	        }
   	        // Any other cell in columns 3 to 5 can be edited.
   	        return true;
   	    }

   	    public void setValueAt(Object aValue, int row, int column) {
   	        // The model is updated first, because the type branch reads the new value back out of
   	        // the model.
   	        super.setValueAt(aValue, row, column);
   	        // The row index is used directly as the column index, which relies on grid rows
   	        // staying in Table column order.
   	        Column col = (Column)this.panel.table.getColumns().get(row);
   	        if (column == 2) {
   	            try {
   	                // Uses the same reflection lookup as isCellEditable; if it fails, the cell
   	                // shows the new text but the Column keeps its old type.
   	                col.setType(OPTypes.class.getDeclaredField((String)this.getValueAt(row,column)).getInt(null));
   	            }catch (Exception exception) {
   	            }
   	        }

   	        if (column == 3) {
   	            // Finds the first key in the table's PK list whose name equals this column's name.
   	            PK pk = null;
   	            ArrayList pks = this.panel.table.getPKs();
   	            for (int i = 0; i < pks.size(); i++) {
   	                if (((PK)pks.get(i)).getName().equals(col.getName())) {
   	                    pk = (PK)pks.get(i);
   	                    break;
   	                }
   	            }
   	            // The Column and PK flags are kept in step; a value other than "是" or "否" changes
   	            // neither.
   	            if (aValue.equals("是")) {
   	                col.setAutoIncrement(true);
   	                pk.setAutoIncrement(true);
   	            }
   	            if (aValue.equals("否")) {
   	                col.setAutoIncrement(false);
   	                pk.setAutoIncrement(false);
   	            }
   	        }

   	        if (column == 4) {
   	            // Stores the text of the chosen combo item as is.
   	            col.setLoadingMode(aValue.toString());
   	        }

   	        if (column == 5) {
   	            // Any value other than "是" clears the flag.
   	            if (aValue.equals("是")) {
   	                col.setInitOnCreate(true);
   	            }else {
   	                col.setInitOnCreate(false);
   	            }
   	        }
   	    }//end method
   	}//end class DAOTableModel
}//end class DAOPanel
