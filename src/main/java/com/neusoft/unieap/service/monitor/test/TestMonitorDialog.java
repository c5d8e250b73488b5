/*
 * Modal dialog for starting one simulated monitored action by hand. The user enters a name, class
 * name and run time in milliseconds. OK starts a TestActionThread with those values and closes the
 * dialog. Cancel only closes it.
 */
package com.neusoft.unieap.service.monitor.test;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * 提供添加监控对象,测试手工监控之用
 * 
 */
public class TestMonitorDialog extends JDialog {
	private static final long serialVersionUID = 7376312397505136327L;
	private JLabel nameLabel;
	private JButton cancelButton;
	private JButton okButton;
	private JTextField timeField;
	private JLabel timeLabel;
	private JTextField classField;
	private JLabel classLabel;
	private JTextField nameField;

	public TestMonitorDialog(JFrame owner, boolean model) {

		super(owner, model);
		init();

	}

	private void init() {
		setSize(new java.awt.Dimension(260,216));
		// The null layout places every component at the fixed pixel bounds set below.
		getContentPane().setLayout(null);

		nameLabel = new JLabel();
		getContentPane().add(nameLabel);
		nameLabel.setText("名称");
		nameLabel.setBounds(21,14,42,28);

		nameField = new JTextField();
		getContentPane().add(nameField);
		nameField.setText("actionName");
		nameField.setBounds(77,21,154,28);

		classLabel = new JLabel();
		getContentPane().add(classLabel);
		classLabel.setText("类名");
		classLabel.setBounds(21,56,49,28);

		classField = new JTextField();
		getContentPane().add(classField);
		classField.setText("com.furarmy.XyzAction");
		classField.setBounds(77,56,154,28);

		timeLabel = new JLabel();
		getContentPane().add(timeLabel);
		timeLabel.setText("运行时间");
		timeLabel.setBounds(21,105,49,28);

		timeField = new JTextField();
		getContentPane().add(timeField);
		// Default run of 1000 ms, the same value TestActionThread uses when the text does not
		// parse.
		timeField.setText("1000");
		timeField.setBounds(77,105,154,28);

		okButton = new JButton();
		getContentPane().add(okButton);
		okButton.setText("确定");
		okButton.setBounds(49,147,63,28);
		okButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				
				// The time text goes through unchecked, because TestActionThread does its own
				// parsing.
				Thread thread = new TestActionThread(new TestAction(nameField.getText(), classField.getText()),
						timeField.getText());
				// Daemon threads do not keep the JVM alive, so closing the app ends any simulated
				// action still sleeping.
				thread.setDaemon(true);
				thread.start();
				setVisible(false);
				dispose();
				
			}
		});

		cancelButton = new JButton();
		getContentPane().add(cancelButton);
		cancelButton.setText("取消");
		cancelButton.setBounds(126,147,63,28);
		cancelButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
				dispose();
			}
		});

	}

}
