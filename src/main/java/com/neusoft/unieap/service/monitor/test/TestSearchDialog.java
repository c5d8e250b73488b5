/*
 * Modal search dialog. It collects a condition text and, on search, loads the "action" search
 * results into the owning TestFrame's table. Columns come from the search view properties, and
 * each result map value becomes one row. Rows follow the key iteration order of the returned Map.
 */
package com.neusoft.unieap.service.monitor.test;

import com.neusoft.unieap.service.monitor.watch.MonitorManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * 查询窗体
 * 
 */
public class TestSearchDialog extends JDialog {
	private static final long serialVersionUID = -6087085427400895407L;

	private JLabel condLabel;

	private JButton searchBtn;

	private JButton cancelBtn;

	private JTextArea condArea;

	public TestSearchDialog(JFrame owner, boolean model) {

		super(owner, model);

		init();
	}

	private void init() {

		setSize(new java.awt.Dimension(300, 228));

		getContentPane().setLayout(null);

		condLabel = new JLabel();
		getContentPane().add(condLabel);
		condLabel.setText("查询条件");
		condLabel.setBounds(26, 22, 60, 30);

		condArea = new JTextArea();
		getContentPane().add(condArea);
		condArea.setText("resid='action'");
		condArea.setBounds(14, 56, 259, 84);
		condArea.setWrapStyleWord(true);

		searchBtn = new JButton();
		getContentPane().add(searchBtn);
		searchBtn.setText("查询");
		searchBtn.setBounds(70, 154, 63, 28);
		searchBtn.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				String condition = getCondition();
				// A dialog's parent is the owner passed to the constructor. This dialog is opened
				// from TestFrame, so the cast applies there.
				Object obj = getParent();

				if (obj instanceof TestFrame) {
					((TestFrame) obj).refreshTableModel(getTableModel(condition));
				}

				// The dialog closes and its resources are released even when the owner is not a
				// TestFrame and no table is refreshed.
				setVisible(false);
				dispose();

			}

			/**
			 * 获取表格模型
			 * 
			 * @param condition 查询条件
			 * @return 表格模型
			 */
			private TableModel getTableModel(final String condition) {

				DefaultTableModel tm = new DefaultTableModel();
				// As in the start action, each String[] holds a data key at index 0 and a header
				// at index 1.
				List names = MonitorManager.getInstance().getSearchViewProps("action");
				
				String[] prop = null;
				for (int i = 0; i < names.size(); i++) {
					prop = (String[]) names.get(i);
					tm.addColumn(prop[1]);
				}

				Map result = MonitorManager.getInstance().getSearchData(
						"action");
				
				// A null result still returns a model with headers and no rows, so the table shows
				// empty columns instead of failing.
				if (result == null) {
					return tm;
				}
				Iterator iter = result.keySet().iterator();
				Hashtable values = null;
				while (iter.hasNext()) {
					// Each map value must be a Hashtable keyed by the same property keys used for
					// the columns.
					values = (Hashtable) result.get(iter.next());
					Vector row = new Vector();
					for (int i = 0; i < names.size(); i++) {
						prop = (String[]) names.get(i);
						row.add(values.get(prop[0]));
					}
					tm.addRow(row);
				}

				return tm;

			}
		});

		cancelBtn = new JButton();
		getContentPane().add(cancelBtn);
		cancelBtn.setText("取消");
		cancelBtn.setBounds(147, 154, 63, 28);
		cancelBtn.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				setVisible(false);
				dispose();

			}
		});

	}

	/**
	 * Returns the raw text area contents with no trimming or validation.
	 */
	protected String getCondition() {

		return condArea.getText();
	}

}
