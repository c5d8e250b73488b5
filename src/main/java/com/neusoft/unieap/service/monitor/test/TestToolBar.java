/*
 * Toolbar for the test frame. It adds the add, start and search buttons, each wired to the
 * matching ActionManager listener built for this frame.
 */
package com.neusoft.unieap.service.monitor.test;

import javax.swing.JButton;
import javax.swing.JToolBar;

/**
 * 提供可供选择操作的工具条
 * 
 */
public class TestToolBar extends JToolBar {
	private static final long serialVersionUID = -992116185945431414L;

	private TestFrame frame = null;

	public TestToolBar(TestFrame frame) {
		// frame must be set before init, because the listener factories capture it.
		this.frame = frame;
		init();
	}

	/**
	 * 初始化工具条
	 */
	private void init() {

		JButton addbtn = new JButton("add");
		addbtn.addActionListener(ActionManager.getAddAction(frame));
		add(addbtn);

		JButton startbtn = new JButton("start");
		startbtn.addActionListener(ActionManager.getStartAction(frame));
		add(startbtn);

		JButton searchbtn = new JButton("search");
		searchbtn.addActionListener(ActionManager.getSearchAction(frame));
		add(searchbtn);

	}

}
