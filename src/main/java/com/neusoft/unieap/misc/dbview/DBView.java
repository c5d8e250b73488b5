/*
 * Main window that browses one database schema and edits DAO settings for one of its tables. Under
 * a menu bar and toolbar, a desktop pane holds one internal frame, laid out with a tree of the
 * schema's table names, a grid describing one table's columns, and a tabbed work area holding a
 * DAOPanel. The hard-coded fields seed all three: dbName picks the schema, and tableName picks the
 * table for the grid and the DAO tab. Toolbar buttons only forward to menu items. Closing goes
 * through a listener that asks for confirmation while the modified flag is set.
 */
package com.neusoft.unieap.misc.dbview;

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

public class DBView extends JFrame
{
  private Container cp;
  private JInternalFrame mainFrame;
  private Container mfcp;
  /**
   * Used as the schema name whose tables fill the tree; Database upper-cases it.
   */
  private String dbName = "xmldbms";
  /**
   * The table shown in both the browse grid and the DAO tab; each of these builds its own Table
   * from this name.
   */
  private String tableName = "ROLES";
  /**
   * These three values only seed the DAO tab's text fields, where they can be changed before
   * generating; the null dsName gives an empty field.
   */
  private String sourcePath = "D:/javacode/UniEAP/4-系统编码/Project/src";
  private String daoPackage = "com.neusoft.unieap.dao";
  private String dsName = null;
  /**
   * Read only by the close handler: while it is true, closing first asks for confirmation.
   */
  boolean modified = false;

  private JScrollPane treePanel;
  private JScrollPane browseTablePanel;
  private JTabbedPane workPanel;
  private JPanel dsPanel;
  private JPanel daoPanel;

  private JMenuBar mb = new JMenuBar();
  private JMenu fileMenu = new JMenu("File");
  private JMenu editMenu = new JMenu("Edit");

  private JMenuItem newItem = new JMenuItem("New...");
  private JMenuItem loadItem = new JMenuItem("Load");
  private JMenuItem saveItem = new JMenuItem("Save");
  private JMenuItem saveAsItem = new JMenuItem("Save As...");
  private JMenuItem exitItem = new JMenuItem("Exit");

  private JMenuItem appendRowItem = new JMenuItem("Append one row");
  private JMenuItem appendColItem = new JMenuItem("Append one column");
  private JMenuItem deleteItem = new JMenuItem("Delete data");
  private JMenuItem paraDataItem = new JMenuItem("external patameter editor");

  /**
   * With an empty prefix, the icon paths below are plain file names, e.g. "new.gif".
   */
  private static final String IMAGEPATH = "";

  public DBView()
    throws Exception
  {
    this.cp = getContentPane();
    this.cp.setLayout(new BorderLayout());
    // The Metal look and feel is set before any widget is built, so all the widgets created below
    // use it; an unknown class name would throw out of the constructor.
    UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");

    // Closing is left to the window listener below.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

    // initMainFrame must run first because it sets mfcp, which initPanels lays out.
    initMainFrame();
    initMenu();
    initToolBar();
    initPanels();

    this.cp.validate();

    addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e) {
        if (DBView.this.modified) {
          // Any answer other than Yes, or closing the dialog, keeps the window open.
          int result = JOptionPane.showConfirmDialog(DBView.this, "Loss Changes?", "Load Data", JOptionPane.YES_NO_OPTION);
          if (result != JOptionPane.YES_OPTION) return;
        }
        System.exit(0);
      }
    });
  }

  private void initMainFrame()
  {
    JDesktopPane jdp = new JDesktopPane();
    jdp.setLayout(new BorderLayout());
    this.cp.add(jdp, "Center");

    // Resizable, maximizable and iconifiable but not closable. The desktop pane's BorderLayout
    // makes it fill the pane.
    this.mainFrame = new JInternalFrame("Database info", true, false, true, true);
    this.mainFrame.setVisible(true);
    jdp.add(this.mainFrame, "Center");

    this.mfcp = this.mainFrame.getContentPane();
  }

  private void initMenu()
  {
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

    setJMenuBar(this.mb);
  }

  private void initToolBar()
  {
    JToolBar tb = new JToolBar();

    JButton newButton = new TipButton(new ImageIcon(new StringBuffer(String.valueOf(IMAGEPATH)).append("new.gif").toString()), "new");

    JButton loadButton = new TipButton(new ImageIcon(new StringBuffer(String.valueOf(IMAGEPATH)).append("open.gif").toString()), "open");

    JButton saveButton = new TipButton(new ImageIcon(new StringBuffer(String.valueOf(IMAGEPATH)).append("save.gif").toString()), "save");

    JButton deleteButton = new TipButton(new ImageIcon(new StringBuffer(String.valueOf(IMAGEPATH)).append("delete.gif").toString()), "Delete data");

    JButton appendRowButton = new TipButton(new ImageIcon(new StringBuffer(String.valueOf(IMAGEPATH)).append("appendRow.gif").toString()), "Append one row");

    JButton appendColButton = new TipButton(new ImageIcon(new StringBuffer(String.valueOf(IMAGEPATH)).append("appendCol.gif").toString()), "Append one column");

    JButton paraEditButton = new TipButton(new ImageIcon(new StringBuffer(String.valueOf(IMAGEPATH)).append("paraEdit.gif").toString()), "external parameter edit");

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
    // Rollover draws a button's border only under the mouse, and with floating off the toolbar
    // stays docked at the top.
    tb.putClientProperty("JToolBar.isRollover", Boolean.TRUE);
    tb.setFloatable(false);
    this.cp.add(tb, "North");

    // Each toolbar button just clicks its matching menu item, so any listener on that menu item
    // serves both.
    newButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        DBView.this.newItem.doClick();
      }
    });
    loadButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        DBView.this.loadItem.doClick();
      }
    });
    saveButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        DBView.this.saveItem.doClick();
      }
    });
    deleteButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        DBView.this.deleteItem.doClick();
      }
    });
    appendRowButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        DBView.this.appendRowItem.doClick();
      }
    });
    appendColButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        DBView.this.appendColItem.doClick();
      }
    });
    paraEditButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        DBView.this.paraDataItem.doClick();
      }
    });
  }

  private void initPanels()
    throws Exception
  {
    // The tree spans every row of the first column. The browse grid closes the first row. The work
    // panel takes what is left.
    GridBagLayout layout = new GridBagLayout();
    this.mfcp.setLayout(layout);
    GridBagConstraints gc = new GridBagConstraints();

    // The three panels must be built before their constraints are set, since the fields stay null
    // until then.
    initTreePanel();
    initBrowseTablePanel();
    initWorkPanel();

    gc.fill = GridBagConstraints.BOTH;
    gc.weightx = 1.0D;
    gc.weighty = 1.0D;
    gc.gridwidth = 1;
    gc.gridheight = GridBagConstraints.REMAINDER;
    layout.setConstraints(this.treePanel, gc);
    this.mfcp.add(this.treePanel);

    // The same constraints object is reused with only the spans changed, so the fill and the
    // weights of 1.0 carry over to all three panels.
    gc.gridwidth = GridBagConstraints.REMAINDER;
    gc.gridheight = 1;
    layout.setConstraints(this.browseTablePanel, gc);
    this.mfcp.add(this.browseTablePanel);

    gc.gridwidth = GridBagConstraints.REMAINDER;
    gc.gridheight = GridBagConstraints.REMAINDER;
    layout.setConstraints(this.workPanel, gc);
    this.mfcp.add(this.workPanel);

    this.mfcp.validate();
  }

  private void initTreePanel()
    throws Exception
  {
    Database db = new Database(this.dbName);
    Hashtable modelData = db.getModelData();
    // A JTree built from a Hashtable hides its root and shows each key as a node. Here the single
    // key is the database name, with its table names as children.
    JTree dbTree = new JTree(modelData);
    this.treePanel = new JScrollPane(dbTree);
  }

  private void initBrowseTablePanel()
    throws Exception
  {
    Table t = new Table(this.tableName);
    // A separate Table for the same name, so edits made in the DAO tab do not show in this grid.
    DefaultTableModel tableModel = new DefaultTableModel(t.getBrowseViewModelData(), Column.getBrowseViewModelTitles());

    this.browseTablePanel = new JScrollPane(new JTable(tableModel));
  }

  private void initWorkPanel()
    throws Exception
  {
    this.workPanel = new JTabbedPane();

    initDSPanel();
    initDAOPanel();

    this.workPanel.add(this.daoPanel, "DAO");
  }

  private void initDSPanel()
  {
  }

  private void initDAOPanel()
    throws Exception
  {
    this.daoPanel = new DAOPanel(this.tableName, this.sourcePath, this.daoPackage, this.dsName);
  }

  public static void main(String[] args)
    throws Exception
  {
    DBView frame = new DBView();
    // 800 by 600 pixels, placed 100 pixels from the left and 50 from the top of the screen.
    frame.setSize(800, 600);
    frame.setLocation(100, 50);
    frame.setVisible(true);
  }
}
