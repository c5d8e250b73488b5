/*
 * Stores and reads per-person desktops and their cells across three tables: UP_INDIVIDUAL_DESKTOP
 * holds one row per desktop, UP_INDIVIDUAL_DESKTOPCELL holds one row per cell url, and
 * UP_INDIVIDUAL holds a display record per shown cell, with RESOURCEURL set to the desktop id,
 * ATTR to the cell id and CONTENT to its position "row#column". Reading runs from getIndividuation
 * through getDeskTopBean to getDeskTopCellBean for each desktop. backupDeskTop captures a person's
 * desktops with their cells, and restoreDeskTop recreates them under fresh ids through addDesktop,
 * addDesktopCell and displayDesktopCell. Each method that runs SQL takes its own manager from
 * getPM and closes it in a finally block. A DrmException is only logged and becomes an empty list,
 * null, false or no change.
 */
package com.neusoft.unieap.comp.individuation.impl.desktop;

import com.neusoft.drm.DBPersistenceManager;
import com.neusoft.drm.DrmException;
import com.neusoft.drm.dataexpress.DataSet;
import com.neusoft.unieap.bl.context.AppContext;
import com.neusoft.unieap.comp.individuation.EAPIndividual;
import com.neusoft.unieap.comp.individuation.Individual;
import com.neusoft.unieap.config.SystemConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class IndividualDeskTop extends EAPIndividual implements Individual {
	private Log log = LogFactory.getLog(SystemConfig.logCatagroy);
	private static final String TABLE_INDIVIDUAL_DESKTOP = "UP_INDIVIDUAL_DESKTOP";
	private static final String TABLE_INDIVIDUAL_DESKTOPCELL = "UP_INDIVIDUAL_DESKTOPCELL";
	/**
	 * Table of display records; desktop rows here have TYPE 'DESKTOP'.
	 */
	private static final String TABLE_INDIVIDUAL="UP_INDIVIDUAL";
	/**
	 * returns the desktops of the current person in the current application
	 */
	public Object getIndividuation(AppContext context, String type,
			String resourceURL) {
		String appname =context.getApplicationName();
		String psnid  = context.getPerson().getID();
		// type and resourceURL are not used; the result depends only on the person and the
		// application name.
		return getDeskTopBean(psnid, appname);
	}
	/**
	 * public method for getting desktop and desktopcell's info
	 * @param psnid
	 * @param appname
	 * @return
	 */
	public List getDeskTopBean(String psnid,String appname){
		String sql ="select k.DESKTOPID ,k.TITLE,k.STATE,k.LAYOUT,k.DESCRIBTION  from "+TABLE_INDIVIDUAL_DESKTOP +" k " +
				" where k.PSNID = ? and k.APPNAME = ?";
		DBPersistenceManager pm = getPM();
		List list = new ArrayList();
		try{
			Object[] param = new Object[]{psnid,appname};
			DataSet ds = (DataSet)pm.executeQuery(sql, param);
			while(ds.next()){
				// Desktops whose STATE is "0" are left out, and their cells are never loaded.
				if("0".equals(ds.getString("STATE")))
					continue;
				DeskTop deskTop = new DeskTop();
				deskTop.setAppname(appname);
				deskTop.setDesktopid(ds.getString("DESKTOPID"));
				deskTop.setTitle(ds.getString("TITLE"));
				deskTop.setState(ds.getString("STATE"));
				deskTop.setLayout(ds.getString("LAYOUT"));
				deskTop.setDescribtion(ds.getString("DESCRIBTION"));
				// Cells are read through a second manager opened by getDeskTopCellBean while this
				// one is still open.
				deskTop.setCells(getDeskTopCellBean(deskTop.getDesktopid()));
				list.add(deskTop);
			}
		}catch (DrmException e) {
			log.error(sql,e);
			// On a database error, the desktops read so far are dropped and an empty list is
			// returned.
			return new ArrayList();
		}finally{
			pm.close();
		}
		// Sorted ascending by DeskTop.getPosition after the manager is closed; Collections.sort is
		// stable, so equal positions keep query order.
		Collections.sort(list,new DeskPosComparator());
		return list;
	}


	/**
	 * public method for getting desktopcell's info
	 * @param desktopid
	 * @return
	 */
	public List getDeskTopCellBean(String desktopid) {
		// DISTINCT merges a cell's url rows into one row per cell id, title and type.
		String sql1 ="select  distinct  k.CELLID,k.TITLE,k.TYPE from " +TABLE_INDIVIDUAL_DESKTOPCELL+" k"+
					" where k.DESKTOPID = ? ";
		String sql2 ="select  distinct  k.URL from " +TABLE_INDIVIDUAL_DESKTOPCELL+" k"+
					" where k.DESKTOPID = ? and CELLID = ? ";
		// A cell's display record is matched by desktop id in RESOURCEURL and cell id in ATTR, for
		// any person.
		String sql3 = "select  distinct  k.CONTENT from "+TABLE_INDIVIDUAL+" k"+
					" where k.RESOURCEURL = ? and k.ATTR = ? ";
		Object[] param = new Object[]{desktopid};
		DBPersistenceManager pm = getPM();
		List list = new ArrayList();
		try{
			DataSet ds =(DataSet)pm.executeQuery(sql1, param);
			while(ds.next()){
				DeskTopCell deskTopCell = new DeskTopCell();
				deskTopCell.setDesktopid(desktopid);
				deskTopCell.setCellid(ds.getString("CELLID"));
				deskTopCell.setTitle(ds.getString("TITLE"));
				deskTopCell.setType(ds.getString("TYPE"));
				list.add(deskTopCell);
			}
			// A second pass over the built cells fills each cell's urls and position.
			Iterator iter= list.iterator();
			while(iter.hasNext()){
				DeskTopCell cell = (DeskTopCell) iter.next();
				Object[] temp2 =new Object[]{desktopid,cell.getCellid()};
				DataSet ds2 = (DataSet)pm.executeQuery(sql2, temp2);
				while(ds2.next()){
					cell.add(ds2.getString("URL"));
				}
				Object[] temp3 =new Object[]{desktopid,cell.getCellid()};
				DataSet ds3 = (DataSet)pm.executeQuery(sql3, temp3);
				// A cell with no display record stays in the list but is marked hidden.
				if(ds3.getRowCount()<1){
					cell.setDisplay(false);
				}
				// CONTENT holds the position as "row#column"
				while(ds3.next()){
					// For example, CONTENT "2#3" gives row 2, column 3, and the "-1#-1" written by
					// displayDesktopCell gives -1, -1. If several distinct records exist, the last
					// one read wins. A non-numeric part throws NumberFormatException, which is not
					// caught here.
					String[] layout = ds3.getString("CONTENT").split("#");
					cell.setRow(Integer.parseInt(layout[0]));
					cell.setColumn(Integer.parseInt(layout[1]));
					cell.setDisplay(true);
					
				}
				
			}
		}catch (DrmException e) {
			log.error(sql1+"\n"+sql2+"\n"+sql3,e);
			return new ArrayList();
		}finally{
			pm.close();
		}
		return list;
	}
	/**
	 * not supported for the desktop, always returns 0
	 */
	public int updateIndividuation(AppContext context, String type,
			String resourceURL, Object content) {
		return 0;
	}
	
	/**
	 * public method for getting the desktop information from some appname
	 * @param psnid
	 * @param appname
	 * @param title
	 * @return 
	 * @see List
	 */
	public List getDeskTop(String psnid,String appname,String title){
		// Unlike getDeskTopBean, this neither skips STATE "0" desktops nor loads cells nor sorts.
		String sql="select DESKTOPID,TITLE,LAYOUT,STATE,DESCRIBTION from "+TABLE_INDIVIDUAL_DESKTOP+
					" where APPNAME=? and PSNID=?";
		DBPersistenceManager pm =getPM();
		List list = new ArrayList();
		try{
			Object[] temp = new Object[]{appname,psnid};
			DataSet ds = (DataSet)pm.executeQuery(sql, temp);
			while(ds.next()){
				DeskTop deskTop = new DeskTop();
				deskTop.setDesktopid(ds.getString("desktopid"));
				deskTop.setTitle(ds.getString("title"));
				// A null description becomes "", and any other gets a trailing space, so "home"
				// becomes "home ".
				deskTop.setDescribtion((ds.getString("describtion")==null)?"":ds.getString("describtion").concat(" "));
				deskTop.setState(ds.getString("state"));
				// The appname property receives the title argument, not the application name.
				deskTop.setAppname(title);
				deskTop.setLayout(ds.getString("layout"));
				list.add(deskTop);
			}
		}catch (DrmException e) {
			log.error(sql,e);
			return new ArrayList();
		}finally{
			pm.close();
		}
		return list;
	}
	
	/**
	 * public method for adding one desktop
	 * @param appname
	 * @param title
	 * @param layout
	 * @param psnid
	 * @return
	 */
	public String addDesktop(String appname,String title,String layout,String psnid) {
		DBPersistenceManager pm = getPM();
		// Reads the ids of every desktop of the application, across all persons, to find a free
		// serial number.
		String sql1 = "select DESKTOPID from "+TABLE_INDIVIDUAL_DESKTOP+" where APPNAME=?";
		String sql2 = "insert into "+TABLE_INDIVIDUAL_DESKTOP+"(DESKTOPID,APPNAME,TITLE,LAYOUT,STATE,PSNID) "+
						  "values(?,?,?,?,1,?)";
		try{
			Object[] temp =new Object[]{appname};
			DataSet ds =(DataSet)pm.executeQuery(sql1, temp);
			// The new id is appname + "_desktop_" + serial. For app "crm" with ids ending in _0
			// and _2, the serial is "1", giving "crm_desktop_1".
			String desktopid =appname.concat("_desktop").concat(new StringBuffer("_").append(getSerializeNumber(ds)).toString());
			temp = new Object[]{desktopid,appname,title,layout,psnid};
			pm.executeUpdate(sql2, temp);
			return desktopid;
		}catch(DrmException e){
			log.error(sql1+"\n"+sql2,e);
			// Callers get null on failure; restoreDeskTop passes that null on as the desktop id of
			// the cells.
			return null;
		}finally{
			pm.close();
		}
	}
	/**
	 * returns the lowest serial number not yet used by the given desktop ids
	 * @param ds
	 * @return
	 */
	private String getSerializeNumber(DataSet ds){
		List list = new ArrayList();
		while(ds.next()){
			// Keeps only the text after the last underscore of each id.
			list.add(ds.getString("desktopid").substring(ds.getString("desktopid").lastIndexOf("_")+1));
		}
		// Returns the first of 0 to size-1 missing from the suffixes. With suffixes {"0","2"},
		// size 2: 0 is present, 1 is missing, so "1".
		for(int i=0;i<list.size();i++){
			if(!list.contains(String.valueOf(i)))
				return String.valueOf(i);
		}
		// Reached when 0 to size-1 are all taken, so {"0","1"} gives "2" and an empty result gives
		// "0".
		return String.valueOf(list.size());
	}
	
	/**
	 * public method for updating desktop's information
	 * @param desktopid
	 * @param appname
	 * @param title
	 * @param layout
	 * @param state
	 * @param describtion
	 */
	public void updateDesktop(String desktopid,String appname,String title,String layout,int state,String describtion){
		String sql ="update "+TABLE_INDIVIDUAL_DESKTOP+" set TITLE=?, LAYOUT=?,STATE=?,DESCRIBTION=? where DESKTOPID=? and APPNAME=?";
		DBPersistenceManager pm =getPM();
		try{
			Object[] temp =new Object[]{title,layout,new Integer(state),describtion,desktopid,appname};
			// Errors are only logged, so the caller cannot tell whether a row changed.
			pm.executeUpdate(sql, temp);
		}catch (DrmException e) {
			log.error(sql,e);
		}finally{
			pm.close();
		}
	}
	/**
	 * public method for deleting the desktop
	 * @param psnid
	 * @param appname
	 * @param desktopid
	 */
	public void delDesktop(String psnid,String appname,String desktopid){
		// Cells are removed by desktop id alone, then the desktop row, then this person's display
		// records for it. An exception skips the statements after it.
		String sql1 = "delete from "+TABLE_INDIVIDUAL_DESKTOPCELL+" where DESKTOPID=?";
		String sql2 = "delete from "+ TABLE_INDIVIDUAL_DESKTOP +" where APPNAME=? and DESKTOPID=?";
		String sql3 = "delete from " + TABLE_INDIVIDUAL + " where PSNID=? and RESOURCEURL=? and TYPE='DESKTOP'";
		DBPersistenceManager pm = getPM();
		try{
			Object[] temp =new Object[]{desktopid};
			pm.executeUpdate(sql1, temp);
			temp = new Object[]{appname,desktopid};
			pm.executeUpdate(sql2, temp);	
			temp  = new Object[]{psnid,desktopid};
			pm.executeUpdate(sql3, temp);	
		}catch(DrmException e){
			log.error(sql1+"\n"+sql2+"\n"+sql3,e);
		}finally{
			pm.close();
		}
	}
	
	/**
	 * public method for deleting the all desktop
	 * @param psnid
	 */
	public void delDesktop(String psnid){
		String sql1 = "delete from "+TABLE_INDIVIDUAL_DESKTOPCELL+" where DESKTOPID=?";
		String sql2 = "delete from "+ TABLE_INDIVIDUAL_DESKTOP +" where   DESKTOPID=?";
		String sql3 = "delete from " + TABLE_INDIVIDUAL + " where PSNID=?  and TYPE='DESKTOP'";
		// Desktops are found through the person's display records, so a desktop with no displayed
		// cell is not reached.
		String sql4 = "select RESOURCEURL from "+ TABLE_INDIVIDUAL +" where PSNID=?  and TYPE='DESKTOP'";
		DBPersistenceManager pm = getPM();
		try{	
			Object[] temp  = new Object[]{psnid};
			DataSet result   = (DataSet)pm.executeQuery(sql4,temp);
			// A desktop id comes back once per display record, so repeats run deletes that match
			// nothing.
			while(result.next())
			{
				String desktopid= result.getString("RESOURCEURL");
				temp =new Object[]{desktopid};
				pm.executeUpdate(sql1, temp);
				pm.executeUpdate(sql2, temp);	
				temp  = new Object[]{psnid};
				// Deletes all of the person's desktop display records; after the first pass this
				// matches no rows.
				pm.executeUpdate(sql3, temp);	
			}
		}catch(DrmException e){
			log.error(sql1+"\n"+sql2+"\n"+sql3,e);
		}finally{
			pm.close();
		}
	}
	
	public void updateRecord(String appname,String desktopid,DeskTop desk){
		String sql ="select title,layout,state,describtion from "+TABLE_INDIVIDUAL_DESKTOP
					+" where appname=? and desktopid=? ";
		DBPersistenceManager pm =getPM();
		try{
			Object[] temp=new Object[]{appname,desktopid};
			DataSet ds =(DataSet)pm.executeQuery(sql,temp);
			// If no row matches, desk is left untouched and its operator is not set; with several
			// rows, the last one wins.
			while(ds.next()){
				desk.setOperator("update");
				desk.setDesktopid(desktopid);
				desk.setTitle(ds.getString("title"));
				desk.setLayout(ds.getString("layout"));
				desk.setState(ds.getString("state"));
				desk.setDescribtion(ds.getString("describtion"));
			}
		}catch(DrmException e){
			log.error(sql,e);
		}finally{
			pm.close();
		}
	}
	
	/**
	 * public method for getting the desktopcell from same desktop
	 * @param desktopid
	 * @param nondisplay
	 * @return
	 */
	public List getDeskTopCell(String desktopid,boolean nondisplay) {
		// DISTINCT merges a cell's several url rows, so each cell appears once.
		String sql =new StringBuffer("select distinct k.cellid as cell,").
						append("t.title as desktopname , k.title as title,k.type as type").
						append(" from "+TABLE_INDIVIDUAL_DESKTOP+" t,"+TABLE_INDIVIDUAL_DESKTOPCELL).
						append(" k where t.desktopid=? and t.desktopid = k.desktopid").toString();
		DBPersistenceManager pm =getPM(); 
		List list = new ArrayList();
		try{
			DataSet ds =(DataSet)pm.executeQuery(sql, new Object[]{desktopid});
			while(ds.next()){
				DeskTopCell deskTopCell = new DeskTopCell();
				deskTopCell.setDesktopid(desktopid);
				deskTopCell.setDesktopTitle(ds.getString("desktopname"));
				deskTopCell.setCellid(ds.getString("cell"));
				deskTopCell.setTitle(ds.getString("title"));
				deskTopCell.setType(ds.getString("type"));
				// isDisplayed runs its own query and manager for each cell.
				if(isDisplayed(desktopid, deskTopCell.getCellid())){
					deskTopCell.setDisplay(true);
					// With nondisplay true, displayed cells are skipped, so only hidden cells are
					// returned; with false, all cells are returned with their display flag.
					if(nondisplay)
						continue;
				}else
					deskTopCell.setDisplay(false);
				list.add(deskTopCell);
			}
		}catch (DrmException e) {
			log.error(sql,e);
			return new ArrayList();
		}finally{
			pm.close();
		}
		return list ;
	}
	/**
	 * public method for adding desktopcell
	 * @param desktopid
	 * @param cellid
	 * @param title
	 * @param type
	 * @param url
	 */
	public void addDesktopCell(String desktopid, String cellid, String title,
			String type,List url) {
		String sql = "insert into "+TABLE_INDIVIDUAL_DESKTOPCELL+"(desktopid,cellid,title,type,url) values(?,?,?,?,?)";
		List params = new ArrayList();
		// Each url entry becomes one inserted row. A null or empty list sends an empty batch.
		if(url!=null){
			Iterator iter = url.iterator();
			while(iter.hasNext()){
				params.add(withCellValues(desktopid,cellid,title,type,iter.next()));
			}
		}
		DBPersistenceManager pm = getPM();
		try{
			pm.executeUpdateBatch(sql, params);
		}catch(DrmException e){
			log.error(sql,e);
		}finally{
			pm.close();
		}
	}
	/**
	 * builds the parameters of one desktopcell row followed by its url values
	 */
	private Object[] withCellValues(String desktopid, String cellid, String title, String type, Object entry){
		// A plain entry such as "a.jsp" yields {desktopid, cellid, title, type, "a.jsp"}, the five
		// values the insert expects. A one-element array, as restoreDeskTop passes, gives the same
		// result.
		Object[] values = (entry instanceof Object[]) ? (Object[])entry : new Object[]{entry};
		Object[] row = new Object[values.length+4];
		row[0] = desktopid;
		row[1] = cellid;
		row[2] = title;
		row[3] = type;
		System.arraycopy(values, 0, row, 4, values.length);
		return row;
	}
	/**
	 * public method for displaying the desktopcell
	 * @param psnId
	 * @param desktopId
	 * @param cellId
	 * @param layout
	 */
	public void displayDesktopCell(String psnId,String desktopId,String cellId,String layout){
		String sql = null;
		Object[] params =null;
		// Without a layout, the record gets the fixed position "-1#-1". Nothing checks for an
		// existing record, so a second call adds another row.
		if (layout==null){
			sql="insert into "+TABLE_INDIVIDUAL+"(PSNID,TYPE,RESOURCEURL,CONTENT,ATTR ) values (?,'DESKTOP',?,'-1#-1',?)";
			params = new Object[] {psnId,desktopId,cellId};
		}
		else
		{
			sql="insert into "+TABLE_INDIVIDUAL+"(PSNID,TYPE,RESOURCEURL,CONTENT,ATTR ) values (?,'DESKTOP',?,?,?)";
			// layout precedes cellId here because CONTENT comes before ATTR in the column list.
			params = new Object[] {psnId,desktopId,layout,cellId};
		}	
		DBPersistenceManager pm = getPM();
		try{
			pm.executeUpdate(sql, params);
		}catch(DrmException e){
			log.error(sql,e);
		}finally{
			pm.close();
		}
	}
	/**
	 * public method for undisplaying the desktopcell
	 * @param desktopId
	 * @param cellId
	 */
	public void unDisplayDesktopCell(String desktopId,String cellId){
		// Removes the display records of this cell for every person, since PSNID is not matched.
		String sql = "delete from " + TABLE_INDIVIDUAL + " where RESOURCEURL=? and ATTR=?";
		DBPersistenceManager pm = getPM();
		try{
			Object[] temp =new Object[] {desktopId,cellId};
			pm.executeUpdate(sql, temp);
		}catch(DrmException e){
			log.error(sql,e);
		}finally{
			pm.close();
		}
	}
	/**
	 * public method for updating desktopcell 
	 * @param desktopid
	 * @param cellid
	 * @param title
	 * @param type
	 * @param url
	 */
	public void updateDesktopCell(String desktopid, String cellid, String title,
			String type,List url) {
		// The two calls use separate managers. If the insert fails, the error is only logged after
		// the old rows are already gone. The cell's display record is not touched, so it keeps its
		// position.
		delDesktopCell(desktopid,cellid);
		addDesktopCell(desktopid,cellid,title,type,url);
	}
	
	/**
	 * public  method for deleting the desktopcell
	 * @param desktopid
	 * @param cellid
	 */
	public void delDesktopCell(String desktopid,String cellid){
		// Only cell rows are removed; the cell's display record remains, so isDisplayed still
		// reports it as shown.
		String sql1 = "delete from " + TABLE_INDIVIDUAL_DESKTOPCELL + " where DESKTOPID=? and CELLID=?";
		DBPersistenceManager pm = getPM();
		try{
			Object[] temp =new Object[]{desktopid,cellid};
			pm.executeUpdate(sql1, temp);
		}catch(DrmException e){
			log.error(sql1,e);
		}finally{
			pm.close();
		}	
	}
	
	public List backupDeskTop(String psnid){
		// Covers every application of the person and does not skip STATE "0" desktops or sort
		// them.
		String sql ="select k.APPNAME,k.DESKTOPID ,k.TITLE,k.STATE,k.LAYOUT,k.DESCRIBTION  from "+TABLE_INDIVIDUAL_DESKTOP +" k " +
				" where PSNID = ? ";
		DBPersistenceManager pm = getPM();
		List list = new ArrayList();
		try{
			Object[] param = new Object[]{psnid};
			DataSet ds = (DataSet)pm.executeQuery(sql, param);
			while(ds.next()){
				DeskTop deskTop = new DeskTop();
				deskTop.setAppname(ds.getString("APPNAME"));
				deskTop.setDesktopid(ds.getString("DESKTOPID"));
				deskTop.setTitle(ds.getString("TITLE"));
				deskTop.setState(ds.getString("STATE"));
				deskTop.setLayout(ds.getString("LAYOUT"));
				deskTop.setDescribtion(ds.getString("DESCRIBTION"));
				deskTop.setCells(getDeskTopCellBean(deskTop.getDesktopid()));
				list.add(deskTop);
			}
		}catch (DrmException e) {
			log.error(sql,e);
			return new ArrayList();
		}finally{
			pm.close();
		}
		return list;	
	}
	
	public void restoreDeskTop(List desktops,String psnid){
		Iterator iter = desktops.iterator();
		while(iter.hasNext()){
			DeskTop deskTop = (DeskTop)iter.next();
			// The restored desktop gets a new serial id and STATE 1; its description and state
			// from the backup are not written.
			String newDesktopid = addDesktop(deskTop.getAppname(),deskTop.getTitle(),deskTop.getLayout(),psnid);
			List cells = deskTop.getCells();
			Iterator iterator = cells.iterator();
			while(iterator.hasNext()){
				DeskTopCell deskTopCell = (DeskTopCell)iterator.next();
				// Type "1" cells pass each menu resource as its own entry. Other cells pass
				// their single url.
				if(deskTopCell.getType().equals("1")){
					List param = new ArrayList();
					// Each menu resource element becomes its own url entry, and so its own
					// inserted row.
					param.addAll(Arrays.asList(deskTopCell.getMenuResource().toArray()));
					addDesktopCell(newDesktopid,deskTopCell.getCellid(),deskTopCell.getTitle(),deskTopCell.getType(),param);
				}else{
					List param = new ArrayList();
					// Wrapped in a one-element array, which withCellValues spreads into the fifth
					// parameter.
					param.add(new Object[]{deskTopCell.getUrl()});
					addDesktopCell(newDesktopid,deskTopCell.getCellid(),deskTopCell.getTitle(),deskTopCell.getType(),param);
				}
				// A display record is written for every cell, including cells hidden at backup
				// time. For example, row 2, column 3 gives "2#3".
				displayDesktopCell(psnid,newDesktopid,deskTopCell.getCellid(),
						new StringBuffer(String.valueOf(deskTopCell.getRow())).append("#").append(deskTopCell.getColumn()).toString());
			}
		}
	}
	
	/**
	 * register the record of only one desktopcell
	 * @param desktopid
	 * @param cellid
	 * @return
	 * @see DeskTopCell
	 */
	public DeskTopCell updateRecordCell(String desktopid,String cellid){
		DeskTopCell cell =new DeskTopCell();
		DBPersistenceManager pm = getPM();
		String sql1 = "select TITLE from "+TABLE_INDIVIDUAL_DESKTOP+ 
					  " where DESKTOPID=?"; 
		String sql2 ="select desktop.title as desktopTitle,cell.title as cellTitle, cell.type as type "+
					 "from "+TABLE_INDIVIDUAL_DESKTOP+" desktop, "+TABLE_INDIVIDUAL_DESKTOPCELL+" cell "+
					 "where desktop.desktopid=? and desktop.desktopid=cell.desktopid and cell.cellid=?";
		String sql3 = "select url from "+TABLE_INDIVIDUAL_DESKTOPCELL+" where desktopid=? and cellid=?";
		try{
			cell.setDesktopid(desktopid);
			// With no cell id, only the desktop title is filled in and returned.
			if(cellid==null){
				Object[] params=new Object[]{desktopid};
				DataSet ds = (DataSet)pm.executeQuery(sql1, params);
				while(ds.next()){
					cell.setDesktopTitle(ds.getString("title"));
				}			
				return cell;
			}
			Object[] params=new Object[]{desktopid,cellid};
			DataSet ds = (DataSet)pm.executeQuery(sql2, params);
			while(ds.next()){
					cell.setCellid(cellid);
					cell.setDesktopTitle(ds.getString("desktopTitle"));
					cell.setTitle(ds.getString("cellTitle"));
					cell.setType(ds.getString("type"));
					if(isDisplayed(desktopid, cellid)){
						cell.setDisplay(true);
					}else{
						cell.setDisplay(false);
					}
					// The operator is set to "update" only when the joined row exists. The url
					// query below runs either way with the same desktop and cell parameters.
					cell.setOperator("update");
			}
			ds= (DataSet)pm.executeQuery(sql3,params);
			while(ds.next()){
				cell.add(ds.getString("url"));
			}
		}catch(DrmException e){
			// On error, the partly filled cell is still returned.
			log.error(sql1+"\n"+sql2+"\n"+sql3,e);
		}finally{
			pm.close();
		}
		return cell;
	}
	/**
	 * saving the layout 
	 * @param psnid
	 * @param deskid
	 * @param change
	 * @param deleted
	 */
	public void saveLayout(String psnid,String deskid,List change,String deleted){
		String changeLayout ="update UP_INDIVIDUAL  set CONTENT = ?  where RESOURCEURL = ? and ATTR = ? and PSNID = ? and TYPE = 'DESKTOP'";
		String deleteCell = "delete from UP_INDIVIDUAL  where RESOURCEURL = ? and ATTR = ? and PSNID = ? and TYPE = 'DESKTOP'"; 
		DBPersistenceManager pm = getPM();
		try{
			// each change entry has the form "cellid=layout"
			for( int i=0;i<change.size() ;i++){
				String[] temp = ((String)change.get(i)).split("=");
				String cellid = temp[0];
				String layout  = temp[1];
				Object[] params = new Object[]{layout,deskid,cellid,psnid};
				pm.executeUpdate(changeLayout,params);
			}
			if(deleted!=null){
				// deleted may be null; otherwise it lists cell ids joined by "#", such as "c1#c4".
				// A database error stops the remaining updates and deletes.
				String[] deletedCell = deleted.split("#");
				for( int j=0;j<deletedCell.length;j++){
					Object[] params = new Object[]{deskid,deletedCell[j],psnid};
					pm.executeUpdate(deleteCell,params);
				}	
			}
		}catch (DrmException e) {
			log.error(changeLayout+"\n"+deleteCell,e);
		}finally{
			pm.close();
		}
	}
	/**
	 * updates the layout of one desktopcell, or removes it when the layout is "-100#-100"
	 * @param psnid
	 * @param deskid
	 * @param cellid
	 * @param layout
	 */
	public void updateLayout(String psnid,String deskid,String cellid,String layout){
		String changeLayout ="update UP_INDIVIDUAL  set CONTENT = ?  where RESOURCEURL = ? and ATTR = ? and PSNID = ? and TYPE = 'DESKTOP'";
		String deleteCell = "delete from UP_INDIVIDUAL  where RESOURCEURL = ? and ATTR = ? and PSNID = ? and TYPE = 'DESKTOP'"; 
		DBPersistenceManager pm = getPM();
		try{
			Object[] params=null;
			// layout must not be null. "-100#-100" deletes the display record instead of storing
			// that position.
			if(layout.equals("-100#-100")){
				params = new Object[]{deskid,cellid,psnid};
				pm.executeUpdate(deleteCell,params);	
			}else{
				params = new Object[]{layout,deskid,cellid,psnid};
				pm.executeUpdate(changeLayout,params);
			}
		}catch (DrmException e) {
			log.error(changeLayout+"\n"+deleteCell,e);
		}finally{
			pm.close();
		}
		
	}
	
	public void updateDeskPos(String deskid,String appname,String layout){
		// Changes only LAYOUT and leaves title, state and description as they are.
		String sql = "update "+TABLE_INDIVIDUAL_DESKTOP+" set  LAYOUT=? where DESKTOPID=? and APPNAME=?";
		DBPersistenceManager pm = getPM();
		try{
			Object[] temp = new Object[]{layout,deskid,appname};
			pm.executeUpdate(sql, temp);
		}catch (DrmException e) {
			log.error(sql,e);
		}finally{
			pm.close();
		}
	}
	
	public boolean isDisplayed(String desktopId,String cellId){
		// Any person's record counts, since PSNID is not matched; a database error yields false.
		String sql ="select  distinct  k.CONTENT from "+TABLE_INDIVIDUAL +" k" +
				" where k.RESOURCEURL = ? and k.ATTR = ? ";
		DBPersistenceManager pm =getPM();
		try{
			Object[] temp = new Object[]{desktopId,cellId};
			DataSet ds3 = (DataSet)pm.executeQuery(sql, temp);
			if(ds3.getRowCount()!=0){
				return true;
			}
		}catch (DrmException e) {
			log.error(sql,e);
			return false;
		}finally{
			pm.close();
		}
		return false;
	}
	
	/**
	 * Orders desktops ascending by getPosition and returns 0 for equal positions.
	 */
	class DeskPosComparator implements Comparator{

		public int compare(Object o1, Object o2) {
			DeskTop desk1 = (DeskTop)o1;
			DeskTop desk2 = (DeskTop)o2;
			if(desk1.getPosition() >desk2.getPosition())
				return 1;
			else if(desk1.getPosition()<desk2.getPosition())
				return -1;
			else
				return 0;
		}
		
	}
}
