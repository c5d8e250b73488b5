/*
 * Swing test window. It first initializes MonitorManager from an XML monitor definition file, then
 * lays out a toolbar above a JTable. refreshTableModel swaps the table's model and relies on the
 * constructor having built the table through initFrame.
 */
package com.neusoft.unieap.service.monitor.test;

import com.neusoft.unieap.service.monitor.MonitorManager;
import com.neusoft.unieap.service.monitor.util.XMLConfiguration;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableModel;

public class TestFrame extends JFrame {
    private JTable table = null;

    public static void main(String[] args) {

        TestFrame frame = new TestFrame();
        frame.setVisible(true);
    }

    public TestFrame() {
        this.initMonitor();
        this.setSize(400, 400);
        this.initFrame();
    }

    private void initMonitor() {
        String opSysPath = "D:/UniEAP/UniEAP_2_0_Src_Dev/UniEAP_2_0_DEV_VOB/UniEAPService/EAPDomain/WEB-INF/conf/unieap/udolink/";
        // The property is set before MonitorManager.initialize runs, so anything that reads it
        // during initialization sees this path.
        System.setProperty("OP_SYS_PATH", opSysPath);
        FileInputStream fis = null;
        try {
            fis = new FileInputStream("D:/UniEAP/UniEAP_2_0_Src_Dev/UniEAP_2_0_DEV_VOB/UniEAPService/EAPDomain/WEB-INF/conf/unieap/monitor/MonitorDefinition.xml");
        } catch (FileNotFoundException e) {
            // A missing file prints a stack trace and stops setup, so no null stream reaches
            // XMLConfiguration.
            e.printStackTrace();
            throw new IllegalStateException("Monitor definition file not found", e);
        }

        // The stream goes to XMLConfiguration and is not closed in this method.
        MonitorManager.getInstance().initialize(new XMLConfiguration(fis));
    }

    private void initFrame() {
        this.getContentPane().setLayout(new BorderLayout());
        this.getContentPane().add(new TestToolBar(this), BorderLayout.NORTH);
        this.getContentPane().add(this.getMainPanel(), BorderLayout.CENTER);

    }

    private Component getMainPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.add(this.getTable(), BorderLayout.CENTER);

        return panel;
    }

    private JTable getTable() {
        // The table is created once and reused, so the panel shows the same table whose model
        // refreshTableModel later replaces.
        if (table == null) {
            table = new JTable();
        }
        return table;
    }

    public void refreshTableModel(TableModel tm) {
        table.setModel(tm);
    }
}
