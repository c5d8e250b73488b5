/*
 * Search dialog with a condition label, search and cancel buttons and a text area. Its
 * constructor, init and getCondition each throw java.lang.Error, so it can be neither created nor
 * queried.
 */
package com.neusoft.unieap.service.monitor.test;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextArea;

public class TestSearchDialog extends JDialog {
    private JLabel condLabel;

    private JButton searchBtn;

    private JButton cancelBtn;

    private JTextArea condArea;

    public TestSearchDialog(JFrame frame, boolean modal) {
        super();
        throw new Error("Unresolved compilation problem: \n\tThe import com.neusoft.unieap.service.monitor.MonitorInfo cannot be resolved\n");
    }

    private void init() {
        throw new Error("Unresolved compilation problem: \n");
    }

    protected String getCondition() {
        throw new Error("Unresolved compilation problem: \n");
    }
}
