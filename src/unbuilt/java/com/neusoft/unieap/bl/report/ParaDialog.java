/*
 * Lets the user edit a caller-supplied list of ParaData entries in a modal dialog, where a text
 * field gives the name, a combo box the type, and buttons add or delete rows. The list passed in
 * is kept and changed in place, so the caller sees the edits. Each change rebuilds the table from
 * the whole list and revalidates the content pane.
 */
package com.neusoft.unieap.bl.report;

import com.neusoft.unieap.comp.report.table.AttributiveCellTableModel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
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

public class ParaDialog extends JDialog {

	ArrayList paraDatas;

	private PDSet pdSet;

	Container cp;

	private TableModel tModel;

	JTable table;

	JTextField name = new JTextField();

	JComboBox type = new JComboBox();

	private JButton addButton = new JButton("增加");

	private JButton deleteButton = new JButton("删除");

	private JPanel tablePanel = new JPanel();

	public ParaDialog(ArrayList paraDatass, PDSet pdSet) {
		paraDatas = paraDatass;
		this.pdSet = pdSet;
		setTitle("参数编辑");
		cp = this.getContentPane();
		cp.setLayout(new BorderLayout());
		tablePanel.setLayout(new BorderLayout());
		try {
			// This switches the look and feel for the whole application, not only this dialog, and
			// any failure is silently ignored.
			UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
		} catch (Exception e) {}

		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		// Because the dialog is modal, showing it blocks the caller until the dialog is closed.
		setModal(true);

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

		updateTablePanel();

		cp.add(inputPanel, "North");
		cp.add(tablePanel, "Center");

		addButton.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// Empty names are ignored without a message, while duplicate names get a message
				// from hasError.
				if (name.getText()==null || name.getText().equals(""))
					return;
				if (hasError())
					return;

				ParaData paraData = new ParaData(name.getText(), type.getSelectedItem().toString());
				paraDatas.add(paraData);
				updateTablePanel();
				cp.validate();
			}
		});

		deleteButton.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent e) {
				if (table.getSelectedRows().length <= 0) {
					return;
				}
				int row = table.getSelectedRow();
				// Deletion goes by the name in column 0, so it relies on names being unique, and
				// removeParaData drops the first match.
				String name = (String) table.getValueAt(row, 0);
				removeParaData(name);
				updateTablePanel();
				cp.validate();
			}
		});
	}

	final void updateTablePanel() {
		tablePanel.removeAll();
		String[] colNames = new String[2];
		colNames[0] = "Name";
		colNames[1] = "Type";
		tModel = new AttributiveCellTableModel(colNames, paraDatas.size());
		// A new table replaces the old one on every rebuild, and the delete handler reads
		// whichever table this field holds at click time.
		table = new JTable(tModel);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.getTableHeader().setReorderingAllowed(false);

		for (int i = 0; i < paraDatas.size(); i++) {
			ParaData eachParaData = (ParaData) paraDatas.get(i);
			table.setValueAt(eachParaData.getName(), i, 0);
			table.setValueAt(eachParaData.getType(), i, 1);
		}
		tablePanel.setLayout(new BorderLayout());
		tablePanel.add(new JScrollPane(table), "Center");
	}

	final boolean hasError() {
		for (int i = 0; i < paraDatas.size(); i++) {
			ParaData eachParaData = (ParaData) paraDatas.get(i);
			// The check compares with String.equals, so duplicate names are matched exactly and
			// case-sensitively.
			if (eachParaData.getName().equals(name.getText())) {
				JOptionPane.showMessageDialog(this, "同名参数已经存在");
				return true;
			}
		}
		return false;
	}

	final void removeParaData(String name) {
		for (int i = 0; i < paraDatas.size(); i++) {
			ParaData eachParaData = (ParaData) paraDatas.get(i);
			if (eachParaData.getName().equals(name)) {
				// It returns after the first match, so only one entry is removed.
				paraDatas.remove(i);
				return;
			}
		}
	}
}
