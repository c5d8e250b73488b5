/*
 * Main window: a desktop pane holds one internal frame with a database tree, a browse grid of one
 * table's columns, and a tabbed pane containing a DAOPanel for that same table. The constructor
 * sets the look and feel, then builds the internal frame, menu, toolbar and panels in that order,
 * because the toolbar and panels use the cp and mfcp containers set earlier. Each toolbar button
 * forwards to its menu item through doClick. Closing the window asks for confirmation only while
 * modified is true. The database name, table name, source path and package come from fixed field
 * values.
 */
package com.neusoft.util.dbview;

import com.neusoft.unieap.misc.dbview.TipButton;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;

/**浏览数据库表并生成DAO的窗口*/
public class DBView extends JFrame {
    private Container cp;
    private JInternalFrame mainFrame;
    private Container mfcp;
    /**
     * The tree reads this database, while the browse grid and the DAO panel both use tableName.
     */
    private String dbName = "xmldbms";
    private String tableName = "ROLES"; //初始情况下显示的表名
    private String sourcePath = "D:/javacode/UniEAP/4-系统编码/Project/src"; //生成代码存放的src目录
    private String daoPackage = "com.neusoft.unieap.dao"; //dao的包名(包括对象)
    /**
     * Passed on to DAOPanel as the initial text of its data source field.
     */
    private String dsName = null; //数据源名称
    /**
     * Checked by the window-closing handler.
     */
    boolean modified = false; //各数据是否被修改过

    //主要面板
    private JScrollPane treePanel;
    private JScrollPane browseTablePanel;
    private JTabbedPane workPanel;
    private JPanel dsPanel;
    private JPanel daoPanel;

    //bar
    private JMenuBar mb = new JMenuBar();
    private JMenu fileMenu = new JMenu("File");
    private JMenu editMenu = new JMenu("Edit");
    JMenuItem newItem = new JMenuItem("New...");
    JMenuItem loadItem = new JMenuItem("Load");
    JMenuItem saveItem = new JMenuItem("Save");
    private JMenuItem saveAsItem = new JMenuItem("Save As...");
    private JMenuItem exitItem = new JMenuItem("Exit");

    JMenuItem appendRowItem = new JMenuItem("Append one row");
    JMenuItem appendColItem = new JMenuItem("Append one column");
    JMenuItem deleteItem = new JMenuItem("Delete data");
	JMenuItem paraDataItem = new JMenuItem("external patameter editor");

    private static final String IMAGEPATH = null;

    public DBView() throws Exception {
        this.cp = this.getContentPane();
        this.cp.setLayout(new BorderLayout());

        // Set before the init methods build their components.
        UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
        // With the default close action disabled, the window listener decides whether to exit;
        // exiting goes through System.exit.
        this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        this.initMainFrame();
        this.initMenu();
        this.initToolBar();
        this.initPanels();
        this.cp.validate();

        this.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                if (DBView.this.modified) {
                    // Any answer other than Yes keeps the window open.
                    int result = JOptionPane.showConfirmDialog(DBView.this, "Loss Changes?", "Load Data",JOptionPane.YES_NO_OPTION);
                    if (result != JOptionPane.YES_OPTION){
                        return;
                    }
                }
                System.exit(0);
            }
        });
    }

    private void initMainFrame() {
        JDesktopPane jdp = new JDesktopPane();
        jdp.setLayout(new BorderLayout());
        this.cp.add(jdp, BorderLayout.CENTER);

        // The flags make the frame resizable, not closable, maximizable and iconifiable.
        this.mainFrame = new JInternalFrame("Database info", true, false, true, true);
        this.mainFrame.setVisible(true);
        jdp.add(this.mainFrame, BorderLayout.CENTER);
        // Kept for initPanels, which lays out the three panels in this container.
        this.mfcp = this.mainFrame.getContentPane();
    }

    private void initMenu() {
        this.fileMenu.add(this.newItem);
        this.fileMenu.add(this.loadItem);
        this.fileMenu.add(this.saveItem);
        this.fileMenu.add(this.saveAsItem);
        this.fileMenu.addSeparator();
        this.fileMenu.add(this.exitItem);

        this.editMenu.add(this.deleteItem);
        this.editMenu.add(this.appendRowItem);
        this.editMenu.add(this.appendColItem);
		this.editMenu.add(this.paraDataItem);

        this.mb.add(this.fileMenu);
        this.mb.add(this.editMenu);
        this.setJMenuBar(this.mb);
    }

    private void initToolBar() {
        JToolBar tb = new JToolBar();
        // Each button pairs an icon, loaded from IMAGEPATH joined with a file name, with tooltip
        // text.
        JButton newButton = new TipButton(new ImageIcon(String.valueOf(String.valueOf(IMAGEPATH)).concat("new.gif")), "new");
        JButton loadButton = new TipButton(new ImageIcon(String.valueOf(String.valueOf(IMAGEPATH)).concat("open.gif")), "open");
        JButton saveButton = new TipButton(new ImageIcon(String.valueOf(String.valueOf(IMAGEPATH)).concat("save.gif")), "save");
        JButton deleteButton = new TipButton(new ImageIcon(String.valueOf(String.valueOf(IMAGEPATH)).concat("delete.gif")), "Delete data");
        JButton appendRowButton = new TipButton(new ImageIcon(String.valueOf(String.valueOf(IMAGEPATH)).concat("appendRow.gif")), "Append one row");
        JButton appendColButton = new TipButton(new ImageIcon(String.valueOf(String.valueOf(IMAGEPATH)).concat("appendCol.gif")), "Append one column");
        JButton paraEditButton = new TipButton(new ImageIcon(String.valueOf(String.valueOf(IMAGEPATH)).concat("paraEdit.gif")), "external parameter edit");

        tb.add(newButton);
        tb.addSeparator();
        tb.add(loadButton);
        tb.add(saveButton);
        tb.addSeparator();
        tb.add(deleteButton);
        tb.addSeparator();
        tb.add(appendRowButton);
        tb.add(appendColButton);
        tb.addSeparator();
        tb.add(paraEditButton);
        // Turns on rollover button styling for the toolbar.
        tb.putClientProperty("JToolBar.isRollover", Boolean.TRUE);
        tb.setFloatable(false);
        this.cp.add(tb, BorderLayout.NORTH);

        // Because every toolbar button clicks its menu item, any action on a menu item runs from
        // both controls.
        newButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                DBView.this.newItem.doClick();
            }
        });
        loadButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                DBView.this.loadItem.doClick();
            }
        });
        saveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                DBView.this.saveItem.doClick();
            }
        });
        deleteButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                DBView.this.deleteItem.doClick();
            }
        });
        appendRowButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                DBView.this.appendRowItem.doClick();
            }
        });
        appendColButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                DBView.this.appendColItem.doClick();
            }
        });
        paraEditButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
				DBView.this.paraDataItem.doClick();
            }
        });
    }

    private void initPanels() throws Exception {
        GridBagLayout layout = new GridBagLayout();
        this.mfcp.setLayout(layout);

        GridBagConstraints gc = new GridBagConstraints();
        // The panels must exist before constraints are set on them.
        this.initTreePanel();
        this.initBrowseTablePanel();
        this.initWorkPanel();

        // Every cell gets equal weight and fills both directions.
        gc.fill = GridBagConstraints.BOTH;
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        gc.gridwidth = 1;
        // The tree sits in the first column and spans all rows.
        gc.gridheight = GridBagConstraints.REMAINDER;

        layout.setConstraints(this.treePanel, gc);
        this.mfcp.add(this.treePanel);

        // The browse grid ends row 0, so the next component starts a new row.
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.gridheight = 1;
        layout.setConstraints(this.browseTablePanel, gc);
        this.mfcp.add(this.browseTablePanel);

        // The work panel takes the remaining rows in the second column, beneath the browse grid.
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.gridheight = GridBagConstraints.REMAINDER;
        layout.setConstraints(this.workPanel, gc);
        this.mfcp.add(this.workPanel);
        this.mfcp.validate();
    }

    private void initTreePanel() throws Exception {
        // JTree built from a Hashtable shows each key as a child of a hidden root.
        Database db = new Database(dbName);
        Hashtable modelData = db.getModelData();
        JTree dbTree = new JTree(modelData);
        this.treePanel = new JScrollPane(dbTree);
    }

    private void initBrowseTablePanel() throws Exception {
        Table t = new Table(tableName);
        // Rows come from the Table and titles from Column, so cell order matches the browse
        // titles.
        DefaultTableModel tableModel = new DefaultTableModel(t.getBrowseViewModelData(), Column.getBrowseViewModelTitles());
        this.browseTablePanel = new JScrollPane(new JTable(tableModel));
    }

    private void initWorkPanel() throws Exception {
        this.workPanel = new JTabbedPane();
        // Only the DAO panel is added as a tab.
        this.initDSPanel();
        this.initDAOPanel();
        this.workPanel.add(this.daoPanel, "DAO");
    }

    private void initDSPanel() {

    }

    private void initDAOPanel() throws Exception {
        // Uses the same table name as the browse grid, but DAOPanel loads its own Table instance.
        this.daoPanel = new DAOPanel(this.tableName,this.sourcePath, this.daoPackage, this.dsName);
    }

    /**
     * Builds the window on the main thread, then sets a fixed size and position before showing it.
     */
    public static void main(String[] args) throws Exception {
        DBView frame = new DBView();
        frame.setSize(800, 600);
        frame.setLocation(100, 50);
        frame.setVisible(true);
    }
}//end class DBView
