/*
 * Struts dispatch action serving a demo page that combines a user tree, a privilege grid and
 * cascading combo boxes, all filled with hard-coded data. The begin methods only forward to named
 * views. Every other public method fills DataStores with maps, adds them to a DataCenter, writes
 * it straight to the response and returns null so that Struts does not forward. Ids and filter
 * links are built from loop indices, so ids made in one method match those used in another, such
 * as user0 to user9 between getUserList and getPrivilegesOfUser.
 */
package com.neusoft.unieap.ria33demo.action.integration.tree_form_grid;

import com.neusoft.unieap.action.EAPDispatchAction;
import com.neusoft.unieap.ria.impl.DataCenter;
import com.neusoft.unieap.ria.impl.DataStore;
import com.neusoft.unieap.ria.io.DataCenterIOManager;
import com.neusoft.unieap.ria.io.DataCenterWriter;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class TestAction extends EAPDispatchAction {
	
	public ActionForward begin(ActionMapping mapping,ActionForm form, HttpServletRequest request,HttpServletResponse response) throws IOException
	{
		return mapping.findForward("begin");
	}

	public ActionForward beginUserList(ActionMapping mapping,ActionForm form, HttpServletRequest request,HttpServletResponse response) throws IOException
	{
		return mapping.findForward("beginUser");
	}
	
	public ActionForward beginPrivilege(ActionMapping mapping,ActionForm form, HttpServletRequest request,HttpServletResponse response) throws IOException
	{
		return mapping.findForward("beginPrivilege");
	}
	
	public ActionForward getUserList(ActionMapping mapping,ActionForm form, HttpServletRequest request,HttpServletResponse response) throws IOException
	{
		DataCenter dc = new DataCenter();
		DataStore ds=new DataStore("userDS");
		//生成10个用户
		for(int i=0;i<10;i++){
			Map map=new HashMap();
			map.put("id","user"+i);
			map.put("label","user"+i);
			// Each user is a leaf with a null parent, so the ten rows form a flat, single-level
			// list.
			map.put("leaf", new Boolean(true));
			map.put("parentID", null);
			ds.addRowData(map);
		}
		dc.addDataStore(ds);
		
		DataCenterWriter writer=DataCenterIOManager.createWriter(response.getOutputStream());
		writer.write(dc);
		return null;
	}
	
	public ActionForward getPrivilegesOfUser(ActionMapping mapping,ActionForm form, HttpServletRequest request,HttpServletResponse response) throws IOException
	{
		String userID=request.getParameter("userID");
		DataCenter dc = new DataCenter();
		DataStore ds=new DataStore("userPrivilegeDS");
		//采用某种计划从数据库中得到该用户的特定权限。现在假设为第0,2,4,6个用户有0~4个权限，第1,3,5,7用户拥有5~9个权限，
		//第8个用户拥有10~14权限，第9个用户拥有15~19权限
		if("user0".equals(userID) || "user2".equals(userID) || "user4".equals(userID) || "user6".equals(userID)){
				for(int i=0;i<5;i++){
					Map map=new HashMap();
					map.put("database","database"+i);
					map.put("country","country"+i);
					map.put("procedure","procedure_"+i);
					ds.addRowData(map);
				}
			}
			// Each branch gives five consecutive indices: user3 falls in this group and receives
			// database5 to database9, country5 to country9 and procedure_5 to procedure_9.
			if("user1".equals(userID) || "user3".equals(userID) || "user5".equals(userID) || "user7".equals(userID)){
				for(int i=5;i<10;i++){
					Map map=new HashMap();
					map.put("database","database"+i);
					map.put("country","country"+i);
					map.put("procedure","procedure_"+i);
					ds.addRowData(map);
					
				}
			}
			if("user8".equals(userID)){
				for(int i=10;i<15;i++){
					Map map=new HashMap();
					map.put("database","database"+i);
					map.put("country","country"+i);
					map.put("procedure","procedure_"+i);
					ds.addRowData(map);
					
				}
			}
			if("user9".equals(userID)){
				for(int i=15;i<20;i++){
					Map map=new HashMap();
					map.put("database","database"+i);
					map.put("country","country"+i);
					map.put("procedure","procedure_"+i);
					ds.addRowData(map);
					
				}
			}
		// The record count is fixed at 5, even when an unknown or null userID matched no branch
		// and the store is empty.
		ds.setRecordCount(5);
		dc.addDataStore(ds);
		DataCenterWriter writer=DataCenterIOManager.createWriter(response.getOutputStream());
		writer.write(dc);
		return null;
	}
	
	public ActionForward getInfos(ActionMapping mapping,ActionForm form, HttpServletRequest request,HttpServletResponse response) throws IOException
	{		
		//将dataStore加入datacenter返回
		DataCenter dc = new DataCenter();
		DataStore ds=null;
		
		//生成10个数据库的选项，id=database0,dbname=database_0
		ds=new DataStore("databaseDS");
		for(int i=0;i<10;i++){
			Map map=new HashMap();
			map.put("id","database"+i);
			map.put("dbname","database_"+i);
			ds.addRowData(map);
		}
		dc.addDataStore(ds);
		
		//生成10个国家的选项，id=country0,cname=country_0，filter的值代表id
		ds=new DataStore("countryDS");
		// Evenness is tested first, so 6 goes to database2 even though it is a multiple of 3. Only
		// 3 and 9 reach database3, while 1, 5 and 7 get database1.
		for(int i=0;i<10;i++){
			Map map=new HashMap();
			map.put("id","country"+i);
			map.put("cname","country_"+i);
			//通过filter属性实现连动，这部分数据其实应该从后台得到
			if(i%2==0){
				map.put("filter", "database2");
			}else if (i%3==0) {
				map.put("filter", "database3");
			}else {
				map.put("filter", "database1");
			}		
			ds.addRowData(map);
		}
		dc.addDataStore(ds);
		
		//生成10个年份，id=2000,year=2000
		int year=2000;
		ds=new DataStore("yearDS");
		for(int i=0;i<10;i++){
			Map map=new HashMap();
			// year+i is added before the empty string is appended, which gives '2003' rather than
			// '20003'.
			map.put("id",year+i+"");
			map.put("year",year+i+"");
			// The same even-first split links years to countries: 2003 and 2009 filter on
			// country3, the even offsets such as 2000 and 2002 on country2, and the rest on
			// country1.
			if(i%2==0){
				map.put("filter", "country2");
			}else if (i%3==0) {
				map.put("filter", "country3");
			}else {
				map.put("filter", "country1");
			}		
			ds.addRowData(map);
		}
		dc.addDataStore(ds);
		
		//生成20个存储过程的选项，pname=procedure_0
		ds=new DataStore("procedureDS");
		for(int i=0;i<20;i++){
			Map map=new HashMap();
			map.put("pname","procedure_"+i);
			ds.addRowData(map);
			
		}
		dc.addDataStore(ds);
	
		DataCenterWriter writer=DataCenterIOManager.createWriter(response.getOutputStream());
		writer.write(dc);
	
		return null;
	}
	
	public ActionForward createQueryInput(ActionMapping mapping,ActionForm form, HttpServletRequest request,HttpServletResponse response) throws IOException
	{
		//生成动态表格
		String html ="<table style='table-layout:fixed;font-size:12px;height:68px;'>\n";
		DataCenter dc=new DataCenter();
		
		//得到前台传来的请求参数
		String dbID=escapeHtml(request.getParameter("dbID"));
		
		//生成4个datastore，id为0～3，每个datastore有5个选项
		String dsNames="";
		for(int i=0;i<4;i++){
			// The store names QueryDS0 to QueryDS3 must match the names written into each ComboBox
			// dataProvider below; both loops use the same i to keep them in step.
			dc.addDataStore(this.createDS(i));
			dsNames+=",QueryDS"+i;
		}
				
		//生成一个包括4个查询字段的表格，每个查询字段的combobox的dataProvider=QueryDS0~3（dataProvider指定了Combobox的数据）
		for(int i=0;i<4;i++){
			html+="<tr>\n";
			html+="<td width='120'>\n";
			html+="Query"+i+"_"+dbID+":";
			html+="</td>\n";
			html+="<td width='220'>\n";
			html+="<div dojoType='unieap.form.ComboBox' popup=\"{height:'200'}\" dataProvider=\"{store:'QueryDS"+i+"'}\""+" decoder=\"{displayAttr:'name',valueAttr:'id'}\" ></div>\n";
			html+="</td>\n";
			html+="</tr>\n";			
		}
		html+="</table>";
		
		dc.addParameter("html",html);
		// dsNames begins with a comma, which substring(1) drops:
		// ',QueryDS0,QueryDS1,QueryDS2,QueryDS3' becomes 'QueryDS0,QueryDS1,QueryDS2,QueryDS3'.
		dc.addParameter("dsName",dsNames.substring(1));
		DataCenterWriter writer=DataCenterIOManager.createWriter(response.getOutputStream());
		writer.write(dc);
		return null;
	}
	
	public ActionForward getPrivilegeList(ActionMapping mapping,ActionForm form, HttpServletRequest request,HttpServletResponse response) throws IOException
	{		
		//将dataStore加入datacenter返回
		DataCenter dc = new DataCenter();
		DataStore ds=null;
		
		ds=new DataStore("privilegeListDS");
		for(int i=0;i<4;i++){
			Map map=new HashMap();
			map.put("procedureName","procedure_"+i);
			Date date=new Date();
			// Begin and end times come from one Date, so both hold the same millisecond timestamp
			// as a Long.
			map.put("beginTime",new Long(date.getTime()));
			map.put("endTime",new Long(date.getTime()));
			map.put("rigth",new Integer(0));
			ds.addRowData(map);
			
		}
		// The record count matches the four rows added above.
		ds.setRecordCount(4);
		dc.addDataStore(ds);
		DataCenterWriter writer=DataCenterIOManager.createWriter(response.getOutputStream());
		writer.write(dc);
		return null;
	}
	
	/*
	 * 生成5个选项
	 */
	private DataStore createDS(int i){
		// Ids start at the store index, so neighbouring stores overlap: QueryDS1 holds query1 to
		// query5, and QueryDS2 holds query2 to query6.
		DataStore ds=new DataStore("QueryDS"+i);
		for(int j=i;j<i+5;j++){
			Map map= new HashMap();
			map.put("id","query"+j);
			map.put("name","query_"+j);
			ds.addRowData(map);
		}
		return ds;
	}
	
	/*
	 * 转义拼进html的文本
	 */
	private String escapeHtml(String s){
		if(s==null){
			return null;
		}
		// Both quote characters are escaped along with &, < and >, so the text can also sit inside
		// a single- or double-quoted attribute. & is replaced first so that the entities added
		// afterwards keep their ampersand.
		return s.replace("&","&amp;").replace("<","&lt;").replace(">","&gt;").replace("\"","&quot;").replace("'","&#39;");
	}

}
