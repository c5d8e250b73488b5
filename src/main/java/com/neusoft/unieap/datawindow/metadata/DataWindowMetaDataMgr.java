/*
 * A singleton registry that walks a configuration directory tree for XML files. Each file is
 * parsed into a DataWindowMetaDataImpl and stored under a dotted name taken from its relative
 * path. Lookups return clones by that name. init runs once and must come before lookup or refresh,
 * because refresh reuses the path init stored. While loading, any data window whose data set is
 * defined by querySql also registers SQL-based data set metadata with MetaDataManager.
 */
package com.neusoft.unieap.datawindow.metadata;

import com.neusoft.udolink.common.metadata.DataSetMetaDataImpl;
import com.neusoft.udolink.common.metadata.MetaDataManager;
import com.neusoft.unieap.common.HTCMgr;
import com.neusoft.unieap.datawindow.metadata.impl.DataWindowMetaDataImpl;
import com.neusoft.util.DOMTool;
import com.neusoft.util.StrTool;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;

import org.w3c.dom.Document;

/**
 * 单例设计模式 DataWindowMetaDataMgr管理所有datawindow的配置。
 */
public class DataWindowMetaDataMgr {
	private static DataWindowMetaDataMgr mgr = new DataWindowMetaDataMgr();
	/**
	 * Each file's name is cut by this path's length, so the path must be written exactly as the
	 * listed file paths begin, including a trailing separator.
	 */
	private static String dataWindowConfPath;
	private boolean hasInit = false;
	private Hashtable metaDatas;
	private DataWindowMetaDataMgr(){		
	}
	public void init(String dwConfPath){
		// Later calls are ignored, even when they pass a different path.
		if(hasInit){
			return;
		} 
		System.out.println("<-------DataWindowMetaDataMgr is initializing...------->");
		dataWindowConfPath = dwConfPath;
		metaDatas = new Hashtable();
		File path = new File(dataWindowConfPath);
		loadAllFiles(path);
		hasInit = true;
		System.out.println("<-------DataWindowMetaDataMgr init complete!------->");
	}
	
	/**
	 * 刷新操作
	 *
	 */
	public void refresh(){
		System.out.println("<-------DataWindowMetaDataMgr is refreshing...------->");
		// The table is rebuilt from scratch, so entries for deleted files disappear.
		metaDatas = new Hashtable();
		File path = new File(dataWindowConfPath);
		loadAllFiles(path);
		System.out.println("<-------DataWindowMetaDataMgr refresh complete!------->");
	}
	
	public static DataWindowMetaDataMgr getInstance(){
		return mgr;
	}
	
	
	/**
	 * 返回指定名称的DataWindowMetaData的克隆对象
	 * @param dataWindowName
	 * @return
	 * @throws RuntimeException
	 */
	public DataWindowMetaData getDataWindowMetaData(String dataWindowName)throws RuntimeException{
		// An unknown name throws a RuntimeException instead of returning null.
		if(metaDatas.get(dataWindowName) == null){
			throw new RuntimeException("no such dataWindow with name of "+dataWindowName+" exists");
		}
		return (DataWindowMetaData)((DataWindowMetaDataImpl)metaDatas.get(dataWindowName)).clone();
	}
	
	
	
	 
	private void loadAllFiles(File path){
		File[] confs = path.listFiles();
		for(int i=0;i<confs.length;i++){
			if(confs[i].isDirectory()){
				// After recursing, the loop goes on to the extension check, which skips a
				// directory whose name does not end in .xml.
				loadAllFiles(confs[i]);
			}
			String dataWindowName = confs[i].getPath();
			//跳过非xml文件
			int index = dataWindowName.lastIndexOf(".");
			if(!dataWindowName.substring(index+1).equalsIgnoreCase("xml"))
				continue;
			dataWindowName = dataWindowName.substring(0, index);
			dataWindowName = dataWindowName.substring(dataWindowConfPath.length());
			dataWindowName = StrTool.replace(dataWindowName, File.separator, ".");
			try{
				DataWindowMetaDataImpl metaData = new DataWindowMetaDataImpl(confs[i],dataWindowName);
				// SQL-based data set metadata is cached before the data window itself is stored.
				if(metaData.getDataSetInfo().isGenerateWithSql()){
					String dsName = metaData.getDataSetInfo().getDataSetName();
					MetaDataManager.getInstance().putIntoCache(dsName, new DataSetMetaDataImpl(dsName,metaData.getDataSetInfo().getQuerySql(),"SQL"));
				}
				metaDatas.put(dataWindowName, metaData);				
				System.out.println("successed on loading dataWindow: " + dataWindowName);
			}catch(Exception e){
				// A file that fails to parse is only logged, and loading continues with the rest.
				e.printStackTrace();
				System.err.println("failed on loading dataWindow: " + dataWindowName);
			}
		}
	}


	/**
	 * Lists only the registered names, one per line, and also prints each one to standard output.
	 */
	public String printAll(){
		Enumeration e = metaDatas.keys();
		StringBuffer sb = new StringBuffer();
		DataWindowMetaData dw;
		String key;
		while(e.hasMoreElements()){
			key = (String)e.nextElement();
			dw = (DataWindowMetaData)metaDatas.get(key);			
			sb.append("DataWindowMetaDataName:"+key+"\n");
			System.out.println("DataWindowMetaDataName:"+key);
		}
		return sb.toString();
	}
	
	
	public static void main(String[] args)throws Exception {
		// HTC configuration is loaded first, because parsing attributes and filters looks up
		// styles through HTCMgr.
		HTCMgr.getInstance().init("D:/javacode/UniFDP/4-系统编码/Project/example/WEB-INF/conf/htc/htcConfig.xml","example");
		DataWindowMetaDataMgr.getInstance().init("D:/javacode/UniFDP/4-系统编码/Project/example/WEB-INF/conf/datawindow/");
		DataWindowMetaData metaData = DataWindowMetaDataMgr.getInstance().getDataWindowMetaData("emp");
		Document doc = DOMTool.createNewDocument();
		 System.out.print(DOMTool.domToString(metaData.getNode(doc)));
	}
}
