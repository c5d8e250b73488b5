/*
 * Main window of the monitor test tool. The constructor first hands the monitor definition XML to
 * MonitorManager, then lays out a toolbar above a table. Toolbar actions and the search dialog
 * replace the table's model through refreshTableModel.
 */
package com.neusoft.unieap.service.monitor.test;

import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.service.monitor.conf.XMLConfiguration;
import com.neusoft.unieap.service.monitor.watch.MonitorManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableModel;

import org.apache.commons.logging.LogFactory;

/**
 * 监控日志查询主窗体
 * 
 */
public class TestFrame extends JFrame {
	private static final long serialVersionUID = -2501678742967263L;

    private JTable table = null;

	/**
	 * 监控日志查询主窗体测试入口
	 * 
	 * @param args 参数
	 */
	public static void main(String[] args) {

		TestFrame frame = new TestFrame();
		frame.setVisible(true);

	}

	/**
	 * 监控日志查询主窗体构造函数
	 */
	public TestFrame() {

		// initMonitor runs first so MonitorManager has its configuration before any toolbar action
		// asks it for data.
		initMonitor();
		setSize(400, 400);
		initFrame();

	}

	/**
	 * 初始化监控配置文件.
	 */
	private void initMonitor() {
		// 设置系统属性OP_SYS_PATH
		String opSysPath = "D:/UniEAP/UniEAP_2_0_Src_Dev/UniEAP_2_0_DEV_VOB/UniEAPService/EAPDomain/"
				+ "WEB-INF/conf/unieap/udolink/";
		// OP_SYS_PATH is set as a JVM-wide system property before the configuration is loaded.
		System.setProperty("OP_SYS_PATH", opSysPath);
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(
					"D:/UniEAP/UniEAP_2_0_Src_Dev/UniEAP_2_0_DEV_VOB/UniEAPService/EAPDomain/"
							+ "WEB-INF/conf/unieap/monitor/MonitorDefinition.xml");
		} catch (FileNotFoundException e) {
			// A missing file is logged and stops setup, so no null stream reaches
			// XMLConfiguration.
			LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
			throw new IllegalStateException("Monitor definition file not found", e);
		}
		MonitorManager.getInstance(new XMLConfiguration(fis));
	}

	/**
	 * 初始化主窗体布局
	 */
	private void initFrame() {

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new TestToolBar(this), BorderLayout.NORTH);
		getContentPane().add(getMainPanel(), BorderLayout.CENTER);

	}

	private Component getMainPanel() {
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout());
		mainPanel.add(getTable(), BorderLayout.CENTER);
		return mainPanel;
	}

	private JTable getTable() {
		// Creates the table only once, so refreshTableModel always works on the same table shown
		// in the main panel.
		if (table == null) {
			table = new JTable();
		}
		return table;
	}

	/**
	 * 刷新表格表内容
	 * 
	 * @param tm 表格模型
	 */
	public void refreshTableModel(TableModel tm) {

		// table is assigned while initFrame runs in the constructor, so it is set by the time any
		// caller can reach this.
		table.setModel(tm);

	}

}
