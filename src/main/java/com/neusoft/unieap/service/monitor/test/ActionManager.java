/*
 * Builds the toolbar button listeners for the monitor test window. Two of them open modal dialogs
 * and one loads the current "action" monitor data into the frame's table. Each listener keeps the
 * frame it was created with, so dialogs and table refreshes always target that window.
 */
package com.neusoft.unieap.service.monitor.test;

import com.neusoft.unieap.service.monitor.watch.MonitorManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * 操作管理器
 * 
 */
public class ActionManager {

	/**
	 * 获取添加监控对象按钮操作
	 * 
	 * @param frame 监控数据查询窗体
	 * @return 添加操作
	 */
	public static ActionListener getAddAction(final TestFrame frame) {

		// The dialog is modal, so setVisible blocks this handler until the dialog is closed.
		return new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				TestMonitorDialog dialog = new TestMonitorDialog(frame, true);
				dialog.setVisible(true);

			}
		};

	}

	/**
	 * 获取启动所监控对象按钮操作
	 * 
	 * @param frame 监控数据查询窗体
	 * @return 启动操作
	 */
	public static ActionListener getStartAction(final TestFrame frame) {

		return new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				frame.refreshTableModel(getTableModel());

			}

			// Each entry of names is a String[] pair: index 0 is the key looked up in a data row's
			// Hashtable and index 1 is the column header. For example, the pair {"name","Name"}
			// gives a column headed Name that shows each row's values.get("name").
			private TableModel getTableModel() {

				DefaultTableModel tm = new DefaultTableModel();
				List names = MonitorManager.getInstance().getMonitorViewProps(
						"action");
				String[] prop = null;
				for (int i = 0; i < names.size(); i++) {
					prop = (String[]) names.get(i);
					tm.addColumn(prop[1]);
				}

				List info = MonitorManager.getInstance().getMonitorData(
						"action");
				Hashtable values = null;
				// Cells follow the order of names, so each row lines up with the headers added
				// above. A key missing from a row leaves that cell null.
				for (int k = 0; k < info.size(); k++) {
					values = (Hashtable) info.get(k);
					Vector row = new Vector();
					for (int i = 0; i < names.size(); i++) {
						prop = (String[]) names.get(i);
						row.add(values.get(prop[0]));
					}
					tm.addRow(row);
				}

				return tm;

			}

		};

	}

	/**
	 * 获取查询按钮操作
	 * 
	 * @param frame 监控数据查询窗体
	 * @return 查询操作
	 */
	public static ActionListener getSearchAction(final TestFrame frame) {

		return new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				TestSearchDialog dialog = new TestSearchDialog(frame, true);
				dialog.setVisible(true);

			}
		};

	}

}
