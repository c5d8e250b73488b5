/*
 * A Swing frame for editing a grid where the user selects a rectangular cell range and binds it to
 * a name and a SQL SELECT statement; each binding becomes a PDData entry, and a separate list of
 * ParaData parameters can be inserted into the SQL text. A mouse release records the selection in
 * shared fields and shows any binding that covers it. Confirming parses the SQL, then getBlockInfo
 * picks whether to create a new binding, update an existing one, or replace the overlapping ones,
 * and the parsed column names are written into the grid. The menus and toolbar reset, build, load
 * and save this state as XML, and initDataPanel must build the table before any table-dependent
 * step runs.
 */
package com.neusoft.unieap.comp.report;

import com.neusoft.unieap.comp.report.table.AttributiveCellRenderer;
import com.neusoft.unieap.comp.report.table.AttributiveCellTableModel;
import com.neusoft.unieap.comp.report.table.ColoredCell;
import com.neusoft.unieap.misc.DOMTool;
import com.neusoft.unieap.misc.Decoder;
import com.neusoft.unieap.misc.dbview.TipButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PDSet extends JFrame {
	private Container cp=getContentPane();
	
	/**
	 * Grid size of the current document; both stay 0 until New or Open completes, and Save As and
	 * parameter editing use that to detect that no table is open.
	 */
	private int numOfRows;
	
	private int numOfCols;
	
	//表格的数据模型
	private AttributiveCellTableModel tModel=null;
	
	//当前选择的sql语句
	private String sql=null;
	
	//所有的普通标记类
	private ArrayList pdDatas=new ArrayList();
	
	//所有的动态标记类
	private ArrayList paraDatas=new ArrayList();
	
	//用于控制提示框的展现
	boolean modified=false;
	
	//源文件
	private File oriFile=null;
	
	/**
	 * One shared instance, so it can be detached and re-attached by reference around refills of
	 * the combo box.
	 */
	ParaCBActionListener paraCBActionListener =new ParaCBActionListener();
	
	/**
	 * Null until the first table is built; the edit actions return early while it is null.
	 */
	JTable table;
	private ColoredCell cellAtt;
	
	//sql文本框及name文本框
	private JTextField textField=new JTextField();
	private JTextField textFieldName=new JTextField();

	//变量选择菜单
	private JComboBox paraCB=new JComboBox();
	
	//执行按钮
	private JButton button=new JButton("确定");
	
	//放置表信息的panel
	private JPanel tablePanel=new JPanel();
	
	//表下方的输入sql的panel
	private JPanel inputPanel=new JPanel();
	
	//组合上下两个panel的panel
	private JPanel dataPanel=new JPanel();
	
	//菜单栏
	private JMenuBar mb=new JMenuBar();
	private JMenu fileMenu=new JMenu("文件");
	private JMenu editMenu=new JMenu("编辑");
	
	//所有的菜单项
	private JMenuItem newItem=new JMenuItem("新建...");
	private JMenuItem loadItem=new JMenuItem("打开");
	private JMenuItem saveItem=new JMenuItem("保存");
	private JMenuItem saveAsItem=new JMenuItem("另存为...");
	private JMenuItem exitItem=new JMenuItem("退出");
	private JMenuItem appendRowItem=new JMenuItem("追加行");
	private JMenuItem appendColItem=new JMenuItem("追加列");
	private JMenuItem deleteItem=new JMenuItem("删除数据");
	private JMenuItem paraDataItem=new JMenuItem("参数编辑");
	
	//当前选择的范围
	int xStart,xEnd,yStart,yEnd;
	/**
	 * Selection in grid terms: x is the first row, y the first column, width the row count and
	 * height the column count, so stored PDData rectangles use the same row/column orientation.
	 */
	Rectangle selected;
	//选中的行,列
	int[] rows;
	int[] cols;
	
	//当前打开文件路径
	private File currentDir=null;
	
	//图标文件路径
	private final String IMAGEPATH=new StringBuffer(getImageFolderPath(getClass().getName())).append("images/").toString();
	
	private static final int X=0;
	private static final int Y=1;
	
	private static final int NEW=0;
	private static final int EXISTS=1;
	private static final int INTERSECT=2;
	
	//生成渲染时需要
	static Class objectClass;
	
	/**
	 * Wires every menu action, the SQL input listeners and the close handler; the grid itself is
	 * built only later, when New or Open runs initDataPanel.
	 */
	public PDSet() throws Exception {
		cp.setLayout(new BorderLayout());
		dataPanel.setLayout(new BorderLayout());
		
		// Declared exceptions from setting the look and feel propagate out of the constructor, and
		// so out of main.
		UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
		//不直接退出程序
		this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		
		//组装菜单
		fileMenu.add(newItem);
		fileMenu.add(loadItem);
		fileMenu.add(saveItem);
		fileMenu.add(saveAsItem);
		fileMenu.addSeparator();
		fileMenu.add(exitItem);
		
		editMenu.add(deleteItem);
		editMenu.add(appendRowItem);
		editMenu.add(appendColItem);
		editMenu.add(paraDataItem);
		
		mb.add(fileMenu);
		mb.add(editMenu);
		
		this.setJMenuBar(mb);
		
		//初始化工具栏
		initToolBar();
		
		// The state and the data panel are cleared before the size prompts, so cancelling either
		// prompt leaves the frame reset with no grid shown.
		newItem.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				if(modified)
				{
					int result=JOptionPane.showConfirmDialog(PDSet.this,"忽略更改内容？","新建文件",JOptionPane.YES_NO_OPTION);
					if(result!=JOptionPane.YES_OPTION)
						return;
				}
				// Also detaches the combo box listener, which initInputPanel re-attaches, so the
				// listener stays attached only once.
				resetParas();
				
				try {
					dataPanel.removeAll();
					cp.repaint();
				} catch (Exception e1) {
				}
				
				String rows=null;
				String cols=null;
				// Setting numOfRows
				while(true)
				{
					rows = JOptionPane.showInputDialog(PDSet.this,"请输入表格的行数","新建表格",
							JOptionPane.PLAIN_MESSAGE);
					// If the input is a null
					if (rows == null)
						return;
					// Check input
					try {
						// Non-numeric text makes the Integer constructor throw, and zero or a
						// negative value is thrown on purpose; both fall into the catch, which
						// warns and prompts again.
						numOfRows = (new Integer(rows)).intValue();
						if (numOfRows <= 0)
							throw new Exception();
					} catch (Exception ex) {
						JOptionPane.showMessageDialog(PDSet.this,"请输入一个正整数",
								"表格的行数", JOptionPane.WARNING_MESSAGE);
						continue;
					}
					break;
				}
				// Setting numOfCols
				while(true)
				{
					cols = JOptionPane.showInputDialog(PDSet.this,"请输入表格的列数","新建表格",
							JOptionPane.PLAIN_MESSAGE);
					// If the input is a null
					if (cols == null)
						return;
					// Check input
					try {
						numOfCols = (new Integer(cols)).intValue();
						if (numOfCols <= 0)
							throw new Exception();
					} catch (Exception ex) {
						JOptionPane.showMessageDialog(PDSet.this,"请输入一个正整数",
								"表格的列数", JOptionPane.WARNING_MESSAGE);
						continue;
					}
					break;
				}
				//设置完成
				initDataPanel();
			}
		});
		
		// Loads an XML file written by toXML, after confirming that unsaved changes may be
		// discarded.
		loadItem.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				if(modified)
				{
					int result=JOptionPane.showConfirmDialog(PDSet.this,"忽略更改内容？","打开文件",JOptionPane.YES_NO_OPTION);
					if(result!=JOptionPane.YES_OPTION)
						return;
				}
				JFileChooser fc=new JFileChooser();
				fc.setFileFilter(new XMLFilter());
				if(currentDir!=null)
					fc.setCurrentDirectory(currentDir);
				
				int state=fc.showOpenDialog(null);
				File f=fc.getSelectedFile();
				if(f==null||state==JFileChooser.CANCEL_OPTION||!f.exists())
					return;
				
				currentDir=fc.getCurrentDirectory();
		    	
				try {
					// The file is parsed before any state is reset, so a file that cannot be read
					// leaves no partial document behind; the catch below still resets everything
					// on any failure.
					Document doc = DOMTool.loadDocumentFromFile(f);
					
					resetParas();
					
					try {
						dataPanel.removeAll();
						cp.repaint();
					} catch (Exception e1) {
					}
					
					oriFile=f;
					// The row and column counts come from single child elements of the root; a
					// missing or non-numeric value throws and is handled by the catch.
					numOfRows = (new Integer(DOMTool.getSingleNodeValue(doc
							.getDocumentElement(), "numOfRows")))
							.intValue();
					numOfCols = (new Integer(DOMTool.getSingleNodeValue(doc
							.getDocumentElement(), "numOfCols")))
							.intValue();
		      
					// Each pdData element becomes one binding, in document order, and that order
					// is the index getBlockInfo and deleteDatas work with.
					NodeList pdds = DOMTool.getMultiNodes(doc.getDocumentElement(), "pdData");
					for (int i = 0; i < pdds.getLength(); i++) {
						PDData eachData = new PDData(pdds.item(i));
						pdDatas.add(eachData);
					}
					NodeList exparas = DOMTool.getMultiNodes(doc.getDocumentElement(), "externalPara");
					for (int i = 0; i < exparas.getLength(); i++) {
						ParaData eachParaData = new ParaData(exparas.item(i));
						paraDatas.add(eachParaData);
					}

					// Order matters: loadDataToTable needs the table and cellAtt that
					// initDataPanel creates.
					initDataPanel();
					loadDataToTable();
				} catch (Exception ex) {
					System.out.println(ex);
					// Clears whatever was partly read; the grid panel may already have been
					// emptied above.
					resetParas();
					JOptionPane.showMessageDialog(PDSet.this,"无法装入数据","打开文件",JOptionPane.ERROR_MESSAGE);
					return;
				}
				
			}
		});
		
		saveItem.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// With no file yet, the action goes through Save As, which also records the file
				// for later saves.
				if(oriFile==null)
				{
					saveAsItem.doClick();
					return;
				}
				
				try {
					FileOutputStream fos=new FileOutputStream(oriFile);
					try {
						fos.write(toXML().getBytes());
					} finally {
						fos.close();
					}
					modified=false;
				} catch (IOException ex) {
					System.out.println(ex);
					JOptionPane.showMessageDialog(PDSet.this,"无法保存文件","保存",JOptionPane.ERROR_MESSAGE);
				}
			}
		});
		
		saveAsItem.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// No grid means nothing to save.
				if(numOfRows<=0||numOfCols<=0)
					return ;
				
				JFileChooser fc=new JFileChooser();
				fc.setFileFilter(new XMLFilter());
				int state=fc.showSaveDialog(null);
				File f=fc.getSelectedFile();
				if(f==null||state==JFileChooser.CANCEL_OPTION)
					return;
				
				// A name without a dot gets an extension, so "report" becomes "report.xml" while
				// "report.v1" is kept as typed.
				if(f.getName().indexOf(".")==-1)
					f=new File(new StringBuffer(f.getPath()).append(".xml").toString());
				
				try {
					if(!f.exists())
						f.createNewFile();
					FileOutputStream fos=new FileOutputStream(f);
					try {
						fos.write(toXML().getBytes());
					} finally {
						fos.close();
					}
					oriFile=f;
					modified=false;
				} catch (IOException ex) {
					System.out.println(ex);
					JOptionPane.showMessageDialog(PDSet.this,"无法保存文件","另存为",JOptionPane.ERROR_MESSAGE);
				}
			}
		});
		
		exitItem.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				if(modified)
				{
					int result=JOptionPane.showConfirmDialog(PDSet.this,"忽略更改内容？","退出",JOptionPane.YES_NO_OPTION);
					if(result!=JOptionPane.YES_OPTION)
						return;
				}
				
				// Window closing and this menu item share the same confirm-then-exit rule.
				System.exit(0);
			}
		});
		
		deleteItem.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				if(table==null)
					return;
				
		    	// Selection is read directly here rather than relying on the last mouse release,
		    	// and the shared selection fields are overwritten.
		    	rows=table.getSelectedRows();
		    	cols=table.getSelectedColumns();
		    	
				if(rows.length<=0||cols.length<=0)
					return;
		      
		    	xStart=rows[0];
		    	yStart=cols[0];
		    	
		    	xEnd=rows[rows.length-1];
		    	yEnd=cols[cols.length-1];
		    	
		    	// Rows 2 to 4 and columns 1 to 2 give Rectangle(2,1,3,2): first row, first column,
		    	// row count, column count.
		    	selected=new Rectangle(xStart,yStart,xEnd-xStart+1,yEnd-yStart+1);
		    	
		    	//0表示新区域，1表示原有区域，2表示与原有区域有交集
		    	int[] poss=null;
		    	
		    	// "NEW" means no binding touches the selection; otherwise one index (exact match)
		    	// or several indices (overlaps) are turned into an array for deleteDatas.
		    	// Overlapping bindings are removed whole, not only the overlapped cells.
		    	Object obj=getBlockInfo();
		    	if(obj instanceof String)
		    		//当前选择区域为空
		    		return;
		    	else
		    	{
		    		//处理选择的区域
		    		if(obj instanceof Integer)
		    		{
		    			int pos=((Integer)obj).intValue();
		    			poss=new int[1];
		    			poss[0]=pos;
		    		}
		    		if(obj instanceof ArrayList)
		    		{
		    			ArrayList temp=(ArrayList)obj;
		    			poss=new int[temp.size()];
		    			for(int i=0;i<temp.size();i++)
		    				poss[i]=((Integer)temp.get(i)).intValue();
		    		}
		    	}
		    	
		    	int result=JOptionPane.showConfirmDialog(PDSet.this,"删除选中的数据？","删除数据",JOptionPane.YES_NO_OPTION);
		    	if(result!=JOptionPane.YES_OPTION)
		    		return;
		    	// Removes the bindings from the list and clears their color and cells in the grid.
		    	deleteDatas(poss);
		    	
		    	modified=true;
			}
		});
		
		appendRowItem.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				if(table==null)
					return;
				
				numOfRows+=1;
				// An empty Vector adds a row with no values.
				tModel.addRow(new Vector());
				modified=true;
			}
		});
		
		appendColItem.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				if(table==null)
					return;
				
				numOfCols+=1;
				// The new column header follows the last one through getNextString, so a last
				// header "Z" yields "AA".
				String lastColumnName=table.getColumnName(table.getColumnCount()-1);
				tModel.addColumn(getNextString(lastColumnName));
				modified=true;
			}
		});
		
		paraDataItem.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				if(numOfRows<=0||numOfCols<=0)
					return ;
				
				// The dialog is given the live paraDatas list, and modified is set afterwards
				// whether or not anything changed.
				JDialog paraDialog=new ParaDialog(paraDatas,PDSet.this);
				paraDialog.setSize(400,300);
				paraDialog.setLocationRelativeTo(PDSet.this);
				paraDialog.show();
				modified=true;
				
				//对动态参数菜单进行更新
				paraCB.removeActionListener(paraCBActionListener);
				// Changing the combo box items can change its selection and fire action events;
				// detaching the shared listener keeps this refill from appending a parameter to
				// the SQL text.
				updateParaCB();
				paraCB.addActionListener(paraCBActionListener);
			}
		});
		
		//添加监听器
		textField.addActionListener(new DataSetActionListener());
		// Pressing Enter in the SQL field and clicking the button both run the same confirm step.
		button.addActionListener(new DataSetActionListener());
		
    	// With DO_NOTHING_ON_CLOSE, closing the window only exits when this handler calls
    	// System.exit.
    	this.addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent e) {
				if(modified)
				{
					int result=JOptionPane.showConfirmDialog(PDSet.this,"忽略更改内容？","退出",JOptionPane.YES_NO_OPTION);
					if(result!=JOptionPane.YES_OPTION)
						return;
				}
				
				System.exit(0);
			}
    	});
	}
	/**
	 * 初始化工具栏
	 */
	private void initToolBar() {
		// Each toolbar button just triggers its matching menu item through doClick, so the guards
		// and confirmations live in one place.
		JToolBar tb=new JToolBar();
		JButton newButton=new TipButton(new ImageIcon(new StringBuffer(IMAGEPATH).append("new.gif").toString()),"新建");
		JButton loadButton=new TipButton(new ImageIcon(new StringBuffer(IMAGEPATH).append("open.gif").toString()),"打开");
		JButton saveButton=new TipButton(new ImageIcon(new StringBuffer(IMAGEPATH).append("save.gif").toString()),"保存");
		JButton deleteButton=new TipButton(new ImageIcon(new StringBuffer(IMAGEPATH).append("delete.gif").toString()),"删除数据");
		JButton appendRowButton=new TipButton(new ImageIcon(new StringBuffer(IMAGEPATH).append("appendRow.gif").toString()),"追加行");
		JButton appendColButton=new TipButton(new ImageIcon(new StringBuffer(IMAGEPATH).append("appendCol.gif").toString()),"追加列");
		JButton paraEditButton=new TipButton(new ImageIcon(new StringBuffer(IMAGEPATH).append("paraEdit.gif").toString()),"参数编辑");
		tb.add(newButton);
		tb.add(loadButton);
		tb.add(saveButton);
		tb.addSeparator();
		tb.add(deleteButton);
		tb.addSeparator();
		tb.add(appendRowButton);
		tb.add(appendColButton);
		tb.addSeparator();
		tb.add(paraEditButton);
		
        // Rollover look, and the bar cannot be dragged out of the frame.
        tb.putClientProperty("JToolBar.isRollover", Boolean.TRUE);
        tb.setFloatable(false);
        cp.add(tb,BorderLayout.NORTH);
        cp.validate();
        
        newButton.addActionListener(new ActionListener(){
        	public void actionPerformed(ActionEvent e){
        		newItem.doClick();    
        	}
        });        
        loadButton.addActionListener(new ActionListener(){
        	public void actionPerformed(ActionEvent e){
        		loadItem.doClick();    
        	}
        });
        
        saveButton.addActionListener(new ActionListener(){
        	public void actionPerformed(ActionEvent e){
        		saveItem.doClick();    
        	}
        });
        
        deleteButton.addActionListener(new ActionListener(){
        	public void actionPerformed(ActionEvent e){
        		deleteItem.doClick();    
        	}
        });
        
        appendRowButton.addActionListener(new ActionListener(){
        	public void actionPerformed(ActionEvent e){
        		appendRowItem.doClick();    
        	}
        });
        
        appendColButton.addActionListener(new ActionListener(){
        	public void actionPerformed(ActionEvent e){
        		appendColItem.doClick();    
        	}
        });
        
        paraEditButton.addActionListener(new ActionListener(){
        	public void actionPerformed(ActionEvent e){
        		paraDataItem.doClick();    
        	}
        });
	}
	/**
	 * 重置参数
	 *
	 */
	private void resetParas()
	{
		// Returns all document state to its empty values; the table and panels are not rebuilt
		// here.
		oriFile=null;
    	textField.setText(null);
    	textFieldName.setText(null);
    	numOfRows=0;
    	numOfCols=0;
    	xStart=0;
    	xEnd=0;
    	yStart=0;
    	yEnd=0;
    	selected=null;
    	rows=new int[0];
    	cols=new int[0];
    	sql=null;
    	pdDatas=new ArrayList();
    	paraDatas=new ArrayList<ParaData>();
    	modified=false;
    	// Pairs with the addActionListener at the end of initInputPanel, which New and Open always
    	// reach through initDataPanel after this reset.
    	paraCB.removeActionListener(paraCBActionListener);
	}
	/**
	 * 初始化数据panel布局
	 */
	private void initDataPanel()
	{
		// Both panels are rebuilt from numOfRows, numOfCols and paraDatas, so those must be set
		// before this call.
		initTablePanel();
		initInputPanel();
		dataPanel.add(tablePanel,BorderLayout.CENTER);
		dataPanel.add(inputPanel,BorderLayout.SOUTH);
		cp.add(dataPanel,BorderLayout.CENTER);
		cp.validate();
	}
	/**
	 * 初始化tablePanel
	 */
	private void initTablePanel()
	{
		// The table model is created at the current size, and cellAtt is the model's cell
		// attribute object used for region colors.
		tablePanel = new JPanel();
		tablePanel.setLayout(new BorderLayout());
		tModel = new AttributiveCellTableModel(numOfRows, numOfCols);
		cellAtt = (ColoredCell) tModel.getCellAttribute();
		table = new JTable(tModel);
		// Without auto resize, wide grids scroll horizontally instead of shrinking their columns.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.setCellSelectionEnabled(true);
		// Cell selection with a single interval keeps the selected rows and columns contiguous,
		// which is why the first and last entries describe the whole rectangle; column reordering
		// is also disabled below so view indices match the stored rectangles.
		table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		
		//setDefaultRenderer要求参数为 Class类型
		table.setDefaultRenderer(objectClass==null ? (objectClass = PDSet.loadClass("java.lang.Object"))
				: objectClass, new AttributiveCellRenderer());
		
		//禁止reorder
		table.getTableHeader().setReorderingAllowed(false);
      
		//table中带有滚动条和行列标记
		tablePanel.add(new JScrollPane(table), BorderLayout.CENTER);
		tablePanel.validate();
      
		//为table添加监听器
		table.addMouseListener(new MouseAdapter() {
			// The selection fields are refreshed only on mouse release (and by Delete), so
			// selection changes made by keyboard alone are not seen by the confirm step.
			public void mouseReleased(MouseEvent e) {
				rows = table.getSelectedRows();
				cols = table.getSelectedColumns();
				if(rows.length<=0||cols.length<=0)
					return;
				xStart = rows[0];
				yStart = cols[0];
				xEnd = rows[rows.length - 1];
				yEnd = cols[cols.length - 1];
				selected = new Rectangle(xStart, yStart, (xEnd - xStart+1), (yEnd - yStart + 1));
				showPDData();
			}
		});
	}
	/**
	 * 动态参数下拉菜单的监听器
	 *
	 */
	class ParaCBActionListener implements ActionListener{
		/**
		 * Appends the chosen parameter to the end of the SQL text rather than at the caret.
		 */
		public void actionPerformed(ActionEvent e){
			String paraName=(String)paraCB.getSelectedItem();
			if(paraName==null||paraName.equals(""))
				return;
			// A parameter named id is inserted as '$id', quotes included.
			paraName=new StringBuffer("'$").append(paraName).append("'").toString();
			textField.setText(new StringBuffer(textField.getText()).append(paraName).toString());
		}
	}
	/**
	 * 初始化inputPanel
	 *
	 */
	private void initInputPanel(){
		// The panel holds the name field, the SQL field, the parameter combo box and the confirm
		// button, side by side.
		inputPanel=new JPanel();
		inputPanel.setLayout(new BoxLayout(inputPanel,BoxLayout.X_AXIS));
		JPanel name=new JPanel();
		name.setLayout(new BoxLayout(name,BoxLayout.Y_AXIS));
		name.add(new JLabel("name:"));
		name.add(textFieldName);
		JPanel data=new JPanel();
		data.setLayout(new BoxLayout(data,BoxLayout.Y_AXIS));
		data.add(new JLabel("SQL:"));
		data.add(textField);
		JPanel nulls=new JPanel();
		nulls.setLayout(new BoxLayout(nulls,BoxLayout.Y_AXIS));
		nulls.add(new JLabel(" "));
		nulls.add(button);
		JPanel para=new JPanel();
		para.setLayout(new BoxLayout(para,BoxLayout.Y_AXIS));
		para.add(new JLabel("paras:"));
		para.add(paraCB);
		textField.setPreferredSize(new Dimension(300,28));
		inputPanel.add(name);
		inputPanel.add(data);
		inputPanel.add(para);
		inputPanel.add(nulls);
		//初始化下拉按钮
		paraCB.removeAllItems();
		// The combo box lists parameter names in paraDatas order; the listener is attached only
		// after the fill so that filling does not insert text.
		for(int i=0;i<paraDatas.size();i++)
		{
			ParaData paraData=(ParaData)paraDatas.get(i);
			paraCB.addItem(paraData.getName());
		}

		inputPanel.validate();
		paraCB.addActionListener(paraCBActionListener);
	}
	/**
	 * 更新动态参数下拉菜单
	 *
	 */
	public void updateParaCB(){
		// Callers detach paraCBActionListener first, as the parameter edit action does, so the
		// refill does not change the SQL text.
		paraCB.removeAllItems();
		for(int i=0;i<paraDatas.size();i++)
		{
			ParaData paraData=(ParaData)paraDatas.get(i);
			paraCB.addItem(paraData.getName());
		}
		cp.validate();
	}
	/**
	 * 显示数据
	 * @throws Exception
	 */
	private void loadDataToTable() throws Exception
	{
		// For each stored binding, the region gets a random color, and its parsed column names are
		// written across its first row starting at its first column, the same cells setTableFields
		// fills.
		for(int i=0;i<pdDatas.size();i++)
		{
			PDData eachData=(PDData)pdDatas.get(i);
			cellAtt.setBackground(getColor(),eachData.getRectangle());
			String sqlStr=eachData.getData();
			SqlParser sp=new SqlParser(sqlStr);
			sp.parseSelect();
			// A SQL string that SqlParser rejects makes loadDataToTable throw, which makes the
			// whole Open fail.
			String[] columns=sp.getColumns();
			for(int j=0;j<columns.length;j++)
				table.setValueAt(columns[j],eachData.getXStart(),eachData.getYStart()+j);
		}
	}
	/**
	 * 显示点选中的区域的PDData的所有数据
	 *
	 */
	final void showPDData()
	{
		// Finds the first binding whose rectangle fully contains the selection; a region covering
		// rows 0 to 2 and columns 0 to 1 matches a click on cell (1,1), whose rectangle is
		// Rectangle(1,1,1,1).
		String data=null;
		String name=null;
		for(int i=0;i<pdDatas.size();i++)
		{
			PDData eachData=(PDData)pdDatas.get(i);
			if(eachData.getRectangle().contains(selected))
			{
				data=eachData.getData();
				name=eachData.getName();
				break;
			}
		}
		// With no matching binding both fields are set to null, which clears them for a new entry.
		textFieldName.setText(name);
		textField.setText(data);
		textFieldName.grabFocus();
	}
	/**
	 * 监听按钮点击事件
	 *
	 */
	class DataSetActionListener implements ActionListener{
		/**
		 * Order matters: sqlParse stores the trimmed SQL that setTableFields later reads, and
		 * setPDData runs only once the SQL is accepted.
		 */
		public void actionPerformed(ActionEvent e){
			if(selected==null)
				return;
	      
			if (!sqlParse())
				return;
			setPDData();
			
			setTableFields();
	      
			table.clearSelection();
			table.revalidate();
			table.repaint();
		}
	}
	/**
	 * 产生一个随机颜色
	 * 
	 * @return
	 */
	private Color getColor() {
		// Each channel is Math.random()*200+30 truncated, so it falls in 30..229 and avoids both
		// black and white; white is reserved for cleared regions.
		int r = (int) (Math.random() * 200 + 30);
		int g = (int) (Math.random() * 200 + 30);
		int b = (int) (Math.random() * 200 + 30);
		return new Color(r, g, b);
	}
	/**
	 * 使用SqlParser对sql语句进行解析，若解析不成功，返回false
	 * @return
	 */
	private boolean sqlParse() {
		// Rejection shows the parser's message and leaves every binding unchanged.
		if (textField.getText() == null)
			return false;
		try {
			// The trimmed text is kept in the sql field for setTableFields.
			sql = textField.getText().trim();
			SqlParser sp=new SqlParser(sql);
			sp.parseSelect();
			// The column count must equal the selection width: two parsed columns need a selection
			// spanning exactly two grid columns.
			if(sp.getColumns().length!=cols.length)
				throw new Exception("sql语句中的列数目与选择区域的列数目不相同");
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, e.getMessage(), "sql解析",
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;
	}
	/**
	 * 根据sql语句，将表中的字段进行填充
	 *
	 */
	private void setTableFields()
	{
		// Parse errors are ignored here because sqlParse already accepted the same sql string.
		SqlParser sp=new SqlParser(sql);
		try {
			sp.parseSelect();
		} catch (Exception e) {
		}
		String[] columns=sp.getColumns();
		for(int i=0;i<columns.length;i++)
		{
			// Only the selection's first row is written, one column name per grid column from
			// yStart.
			table.setValueAt(columns[i],xStart,yStart+i);
		}
	}
	/**
	 * 设置PDData
	 * 
	 *  新区域：新增PDData，并在pdDatas中加入 
	 *  已有区域：在原有PDData的基础上更新内容 
	 *  若选择的区域覆盖了已有的PDData, 将重叠的PDData删除，
	 *        在新区域中生成新的PDData
	 *  
	 *  新增PDData都需要调用createNewPDData()
	 *  
	 *  会使用到getBlockInfo()获取选择区域的信息，注意这个信息需要每次都调用一次
	 *
	 */
	private void setPDData()
	{
		// Marks the document changed before the branch, so every confirmed edit counts as a
		// change.
		modified=true;
		Object obj=getBlockInfo();
		if(obj instanceof String)
		{
			createNewPDData();
			return;
		}
		if(obj instanceof Integer)
		{
			int pos=((Integer)obj).intValue();
			updatePDData(pos);
			return;
		}
		if(obj instanceof ArrayList)
		{
			ArrayList temp=(ArrayList)obj;
			int[] poss=new int[temp.size()];
			for(int i=0;i<temp.size();i++)
			{
				poss[i]=((Integer)temp.get(i)).intValue();
			}
			deleteDatas(poss);
			createNewPDData();
			return;
		}
	}
	/**
	 * 获取选择区域的有用信息
	 * @return 若区域是新区域，返回String类型，值为NEW
	 *           若区域是已有区域，返回Integer类型，值为当前选择的PDData的位置
	 *           若区域是交叉区域，返回ArrayList类型，值为所有重叠的PDData的位置
	 */
	private Object getBlockInfo()
	{
		// Type 0 means no overlap, 1 means an exact match and 2 means overlaps. An exact match
		// wins even if earlier entries intersected, since the loop breaks and the collected list
		// is not returned.
		int type=0;
		//存放区域已存在的PDData的位置
    	Integer dataPos=null;
    	//存放于选择区域重叠的PDData的位置
    	ArrayList dataPoss=new ArrayList();
    	
    	for(int i=0;i<pdDatas.size();i++)
    	{
    		PDData eachData=(PDData)pdDatas.get(i);
    		
    		//重叠
    		if(eachData.getRectangle().equals(selected))
    		{
    			// An equal rectangle is taken as the existing binding for this selection.
    			type=1;
    			dataPos=new Integer(i);
    			break;
    		}
    		//交错
    		else if(eachData.getRectangle().intersects(selected))
    		{
    			// Every intersecting binding is collected in ascending index order, which
    			// deleteDatas relies on.
    			type=2;
    			dataPoss.add(new Integer(i));
    		}
    	}
    	switch(type)
    	{
    	case 1:
    		return dataPos;
    	case 2:
    		return dataPoss;
    	default:
    		// The string is only a marker; callers test for the String type, not its text.
    		return new String("NEW");
    	}
	}
	/**
	 * 针对新区域创建新的PDData
	 *
	 */
	private void createNewPDData()
	{
		// The new binding is colored and appended at the end of pdDatas.
		cellAtt.setBackground(getColor(),selected);
		PDData pdData=null;
		// An empty name is stored as the text "null". The kind follows the selection shape: 1x1 is
		// POINT, several rows and columns is BLOCK, several rows in one column is COLUMN, and a
		// single row across several columns is LINE.
		String name=textFieldName.getText();

		if(name==null||name.equals(""))
			name="null";
		//只有1行1列
		if(rows.length<=1&&cols.length<=1)
			pdData=new PDData(name,xStart,yStart,xEnd,yEnd,textField.getText(),PDData.POINT);
		else if(rows.length>1&&cols.length>1)
			pdData=new PDData(name,xStart,yStart,xEnd,yEnd,textField.getText(),PDData.BLOCK);
		else if(rows.length>1&&cols.length<=1)
			pdData=new PDData(name,xStart,yStart,xEnd,yEnd,textField.getText(),PDData.COLUMN);
		else
			pdData=new PDData(name,xStart,yStart,xEnd,yEnd,textField.getText(),PDData.LINE);
		pdDatas.add(pdData);
	}
	/**
	 * 更新已有区域的PDData
	 * 
	 * @param pos PDData的位置
	 */
	private void updatePDData(int pos)
	{
		((PDData)pdDatas.get(pos)).setData(textField.getText());
		// Only the SQL and name change; the rectangle and color of the existing binding stay as
		// they were, and the empty-name rule matches createNewPDData.
		if(textFieldName.getText()==null||textFieldName.getText().equals(""))
			((PDData)pdDatas.get(pos)).setName("null");
		else
			((PDData)pdDatas.get(pos)).setName(textFieldName.getText());
	}
	/**
	 * 删除所有存放在positons中的数据
	 * @param positions 需要删除的数据的position
	 *
	 */
	private void deleteDatas(int[] positions)
	{
		//从后往前删除
		for(int i=positions.length-1;i>=0;i--)
		{
			// Walking from the highest index down keeps the lower indices valid as entries are
			// removed; with indices {1,3}, removing 3 first leaves 1 still pointing at the same
			// binding.
			PDData eachData=(PDData)pdDatas.get(positions[i]);
			removeFromTable(eachData);
			pdDatas.remove(positions[i]);
		}
	}
	/**
	 * 将pdData从表中移除
	 * @param pdData
	 */
	private void removeFromTable(PDData pdData)
	{
		// Repaints the region white and clears its first row, the only row setTableFields and
		// loadDataToTable write to.
		Rectangle r=pdData.getRectangle();
		cellAtt.setBackground(new Color(255,255,255),r);
		
		// For Rectangle(2,1,3,2) the loop runs over columns 1 and 2 of row 2, because maxY is the
		// start column plus the column count.
		for(int i=(int)r.getMinY();i<r.getMaxY();i++)
			this.table.setValueAt(null,(int)r.getMinX(),i);
	}
	/**
	 * answer xml document...
	 *
	 */
	public String toXML()
	{
		// The root pdDatas element holds numOfRows, numOfCols, an externalParas element with every
		// parameter node, and then one node per binding in list order; the Open action reads these
		// same element names back.
		Document doc=DOMTool.createNewDocument();
		Element rootElement=doc.createElement("pdDatas");
		doc.appendChild(rootElement);
		
		DOMTool.createAndAppendElement(rootElement, "numOfRows", (new Integer(numOfRows)).toString());
		DOMTool.createAndAppendElement(rootElement, "numOfCols", (new Integer(numOfCols)).toString());
		
		Element exParas=DOMTool.createAndAppendElement(rootElement,"externalParas",null);
		
		for(int i=0;i<paraDatas.size();i++)
		{
			ParaData eachPara=(ParaData)paraDatas.get(i);
			DOMTool.appendChild(exParas,(eachPara.getNode(doc)));
		}
		
		for(int i=0;i<pdDatas.size();i++)
		{
			PDData eachData=(PDData)pdDatas.get(i);
			rootElement.appendChild(eachData.getNode(doc));
		}
		
		// The caller writes these characters to the file as bytes.
		return DOMTool.domToString(doc);
	}
	
	/**
	 * Returns the next character and wraps at the end of the alphabet: 'Z' plus 1 is '[', not a
	 * letter, so 26 is subtracted to give 'A'. A non-letter input returns the value (char)65535.
	 */
	private char getNextLetter(char c) {
		char nextLetter=(char)65535;
		if (Character.isLetter(c))
		{
			nextLetter=(char)(c+1);
			if(Character.isLetter(nextLetter))
				return nextLetter;
			nextLetter-=26;
		}
		return nextLetter;
	}
	
	/**
	 * Increments a letter-only name like a counter: "A" becomes "B", "AZ" becomes "BA", and "ZZ"
	 * becomes "AAA". Any non-letter character makes it return null.
	 */
	public String getNextString(String str) {
		String nextString=null;
		char[] chars = new char[str.length()];
		str.getChars(0, str.length(), chars, 0);
		boolean add=false;
		char Head='A';
		char head='a';
		for(int i=0;i<chars.length;i++)
			if(!Character.isLetter(chars[i]))
				return null;
			
		// Works from the rightmost character; a character that wrapped (its new value is lower)
		// carries into the next character to the left.
		for (int i=chars.length-1;i>=0;i--)
		{
			char oriChar = chars[i];
			chars[i] = getNextLetter(chars[i]);
			if(chars[i]>oriChar)
				break;
			if(i==0)
				add=true;
		}
      
		nextString=new String(chars);
		// When the carry passes the first character, a new leading letter of the same case is
		// prepended.
		if(add&&Character.isLowerCase(chars[0]))
			nextString=new StringBuffer().append(head).append(nextString).toString();
		if(add&&Character.isUpperCase(chars[0]))
			nextString=new StringBuffer().append(Head).append(nextString).toString();
		return nextString;
	}
	
	/**
	 * Turns a dotted class name into a resource path such as /com/x/Y.class, looks it up through
	 * this class's loader, and returns the URL's file part after Decoder.decode, or null when the
	 * resource is not found.
	 */
	public String getClassPath(String className) {
		String classPath=null;
		if (!className.startsWith("/"))
			className = new StringBuffer("/").append(className).toString();
		className = className.replace('.', '/');
		className = new StringBuffer(className).append(".class")
				.toString();
		
		URL classUrl = getClass().getResource(className);
		if (classUrl != null) {
			classPath = Decoder.decode(classUrl.getFile().toString());
		}

		return classPath;
	}
	
	/**
	 * Keeps everything up to and including the last slash, so the result ends in "/"; null is
	 * passed through.
	 */
	public String getClassFolderPath(String className) {
		String classFolderPath=null;
		String classPath=getClassPath(className);
		if(classPath!=null)
			classFolderPath=classPath.substring(0,classPath.lastIndexOf("/")+1);
		return classFolderPath;
	}
	
	/**
	 * Builds a path relative to the working directory from the package part of the name; for this
	 * class the IMAGEPATH field then becomes "./classes/com/neusoft/unieap/comp/report/images/".
	 */
	public String getImageFolderPath(String className) {
		className=className.replace('.','/');
		className=className.substring(0,className.lastIndexOf("/"));
		String classFolderPath=new StringBuffer("./classes/").append(className).append("/").toString();
		return classFolderPath;
	}

	/**
	 * The frame is shown empty; a grid appears only after New or Open.
	 */
	public static void main(String[] args) throws Exception {
		PDSet frame = new PDSet();
		frame.setSize(640, 480);
		frame.setLocation(100, 50);
		frame.setVisible(true);
	}
	
	/**
	 * Dumps the binding count and each binding's index, rectangle and SQL to standard output.
	 */
	private void printAllDatas()
	{
		System.out.println(new StringBuffer("Size:").append(pdDatas.size()).toString());
		for(int i=0;i<pdDatas.size();i++)
		{
			PDData eachData=(PDData)pdDatas.get(i);
			System.out.println(new StringBuffer("pos:").append(i).toString());
			System.out.println(eachData.getRectangle());
			System.out.println(eachData.getData());
		}
	}
	
	/**
	 * Turns the checked ClassNotFoundException into an unchecked error, so the call can be used
	 * inside an expression.
	 */
	static Class loadClass(String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException exception) {
			throw new NoClassDefFoundError(exception.getMessage());
		}
	}
}
