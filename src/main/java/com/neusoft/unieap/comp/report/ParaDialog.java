/*
 * Shows a modal Swing dialog that edits, in place, the caller's list of ParaData name/type pairs.
 * The top row holds a name field, a NUMBER/STRING/DATE type box and add and delete buttons. Below
 * them is a table that updateTablePanel rebuilds from the list after every add or delete, so the
 * list, not the table, holds the data. Adding rejects a blank name or one already in the list.
 * Deleting removes the entry named in the selected row.
 */
package com.neusoft.unieap.comp.report;

import com.neusoft.unieap.comp.report.table.AttributiveCellTableModel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.table.TableModel;

/**
 * 外部参数编辑对话框
 */
public class ParaDialog extends JDialog {
    /**
     * This is the same list object the caller passed in, not a copy, so the caller sees each add
     * and delete after the dialog closes.
     */
    private ArrayList paraDatas;
    private PDSet pdSet;
    private Container cp;
    private TableModel tModel;
    /**
     * A new JTable replaces this one on each updateTablePanel call. The listeners read this field
     * at click time, so they act on the current table.
     */
    private JTable table;
    private JTextField name = new JTextField();
    private JComboBox type = new JComboBox();
    private JButton addButton = new JButton("增加");
    private JButton deleteButton = new JButton("删除");
    private JPanel tablePanel = new JPanel();

    public ParaDialog(ArrayList paraDatass,PDSet pdSet) {
        paraDatas = paraDatass;
        this.pdSet = pdSet;
        setTitle("参数编辑");
        cp = getContentPane();
        cp.setLayout(new BorderLayout());
        tablePanel.setLayout(new BorderLayout());
        try {
            // This sets the look-and-feel for the whole Swing application, not just this dialog.
            // Any failure is ignored.
            UIManager.setLookAndFeel(
                    "javax.swing.plaf.metal.MetalLookAndFeel");
        } catch (Exception e) {}
        this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        this.setModal(true);
        type.addItem("NUMBER");
        type.addItem("STRING");
        type.addItem("DATE");
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
        buttonPanel.add(type);
        buttonPanel.add(addButton);
        buttonPanel.add(deleteButton);
        JPanel inputPanel = new JPanel();
        inputPanel.setLayout(new BorderLayout());
        inputPanel.add(name, BorderLayout.CENTER);
        inputPanel.add(buttonPanel, BorderLayout.EAST);
        // Builds the first table here; without this call the table field stays null until the
        // first add, and the delete listener would use it.
        updateTablePanel();
        cp.add(inputPanel, BorderLayout.NORTH);
        cp.add(tablePanel, BorderLayout.CENTER);
        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Spaces are not trimmed, so " a" and "a" count as different names.
                if (name.getText() == null || name.getText().equals(""))
                    return;
                if(hasError())
                  return;
                ParaData paraData = new ParaData(name.getText(),
                                                 type.getSelectedItem().toString());
                paraDatas.add(paraData);
                updateTablePanel();
                cp.validate();
            }
        });
        deleteButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (table.getSelectedRows().length <= 0)
                    return;
                // With single selection at most one row is selected. The row's name, not its
                // index, picks the entry, and removeParaData drops the first list entry with that
                // name.
                int row = table.getSelectedRow();
                String name = (String) table.getValueAt(row, 0);
                removeParaData(name);
                updateTablePanel();
                cp.validate();
            }
        });

    }

    private void updateTablePanel() {
        tablePanel.removeAll();
        String[] colNames = {
                "Name", "Type"};
        tModel = new AttributiveCellTableModel(
                colNames, paraDatas.size());
        table = new JTable(tModel);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    table.getTableHeader().setReorderingAllowed(false);
    for (int i = 0; i < paraDatas.size(); i++) {
      ParaData eachParaData = (ParaData)paraDatas.get(i);
      table.setValueAt(eachParaData.getName(), i, 0);
      table.setValueAt(eachParaData.getType(), i, 1);
    }
        tablePanel.setLayout(new BorderLayout());
        tablePanel.add(new JScrollPane(table),BorderLayout.CENTER);
    }

    /**
     * Compares the field text with each name by exact, case-sensitive equality and shows a message
     * on the first match.
     */
    private boolean hasError(){
        for (int i = 0; i < paraDatas.size(); i++) {
      ParaData eachParaData = (ParaData)paraDatas.get(i);
      if(eachParaData.getName().equals(name.getText())){
          JOptionPane.showMessageDialog(this, "同名参数已经存在");
          return true;
      }
    }
    return false;
    }

    private void removeParaData(String name){
        for (int i = 0; i < paraDatas.size(); i++) {
      ParaData eachParaData = (ParaData)paraDatas.get(i);
      if(eachParaData.getName().equals(name)){
          paraDatas.remove(i);
          return;
      }
    }
    }
}
