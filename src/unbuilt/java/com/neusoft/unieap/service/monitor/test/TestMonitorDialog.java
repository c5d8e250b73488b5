/*
 * Dialog that collects a name, a class name and a run time, then starts a TestActionThread for a
 * new TestAction built from them. Components sit at absolute bounds on a null layout, one
 * initializer block each. Both buttons hide and dispose the dialog, but only the OK button starts
 * the thread.
 */
package com.neusoft.unieap.service.monitor.test;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class TestMonitorDialog extends JDialog {
    private JLabel nameLabel;

    private JButton cancelButton;

    private JButton okButton;

    private JTextField timeField;

    private JLabel timeLabel;

    private JTextField classField;

    private JLabel classLabel;

    private JTextField nameField;

    public TestMonitorDialog(JFrame frame, boolean modal) {
        super(frame, modal);
        this.init();
    }

    private void init() {
        this.setSize(260, 216);
        // With a null layout, each component appears only at the bounds set on it, and a component
        // without setBounds would have zero size.
        getContentPane().setLayout(null);
        {
            nameLabel = new JLabel();
            getContentPane().add(nameLabel);
            nameLabel.setText("名称");
            nameLabel.setBounds(21, 14, 42, 28);
        }
        {
            nameField = new JTextField();
            getContentPane().add(nameField);
            nameField.setText("actionName");
            nameField.setBounds(77, 21, 154, 28);
        }
        {
            classLabel = new JLabel();
            getContentPane().add(classLabel);
            classLabel.setText("类名");
            classLabel.setBounds(21, 56, 49, 28);
        }
        {
            classField = new JTextField();
            getContentPane().add(classField);
            classField.setText("com.furarmy.XyzAction");
            classField.setBounds(77, 56, 154, 28);
        }
        {
            timeLabel = new JLabel();
            getContentPane().add(timeLabel);
            timeLabel.setText("运行时间");
            timeLabel.setBounds(21, 105, 49, 28);
        }
        {
            timeField = new JTextField();
            getContentPane().add(timeField);
            // The default of 1000 matches the value TestActionThread uses when the time text does
            // not parse as a number.
            timeField.setText("1000");
            timeField.setBounds(77, 105, 154, 28);
        }
        {
            okButton = new JButton();
            getContentPane().add(okButton);
            okButton.setText("确定");
            okButton.setBounds(49, 147, 63, 28);
            okButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // The fields are read when the button is pressed, so edits made after the
                    // dialog opened are used. TestActionThread parses the time text later.
                    TestActionThread thread = new TestActionThread(new TestAction(nameField.getText(),
                            classField.getText()), timeField.getText());
                    // The action runs on its own thread, so the dialog closes at once instead of
                    // waiting out the sleep.
                    thread.start();
                    
                    setVisible(false);
                    dispose();
                }
            });
        }
        {
            cancelButton = new JButton();
            getContentPane().add(cancelButton);
            cancelButton.setText("取消");
            cancelButton.setBounds(126, 147, 63, 28);
            cancelButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    setVisible(false);
                    dispose();
                }
            });
        }
    }
}
