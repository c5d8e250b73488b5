/*
 * A large query result stored in a file (stream mode 1), named by a file handle. reLoad runs the
 * query, writes every row through Helper.recFile and records the row count. readResult rebuilds
 * the file if it is missing, reads a range back through Helper.readResultset, resets the objects'
 * database state, and converts them to a list suited to the query's class. close deletes the file
 * and marks the result closed.
 */
package com.neusoft.udolink.common.impl;

import com.neusoft.udolink.LargeResult;
import com.neusoft.udolink.OPPersistenceException;
import com.neusoft.udolink.Query;
import com.neusoft.udolink.common.util.Helper;
import com.neusoft.udolink.op.DataObjList;
import com.neusoft.udolink.op.DataObjListFactory;
import com.neusoft.udolink.op.impl.DataObjListImpl;
import com.neusoft.uniecs.ExcAct;

import java.io.File;

/**
 * Title: 大结果集存放在文件中的具体实现类 
 * Description:大结果集存放在文件中的具体实现类 
 */

public class LargeResultFileImpl extends LargeResultImpl implements LargeResult {
	//本地存文件模式，默认fileID为空 
	public LargeResultFileImpl() {
		super(); 		 
	}
	//本地存文件模式
	public LargeResultFileImpl(  Query query ){
		_query = (QueryImpl) query;
		_stream = 1;					
		// _fileID is still null here, so getFileID makes a new handle through Helper.
		_fileID =getFileID(); //系统自动生成句柄		
	}
	public LargeResultFileImpl(  Query query,String fileID ){
		_query = (QueryImpl) query;
		_fileID = fileID;
		_stream = 1;
	}	
	public String getFileID()
	{
		assertOpen();
		// The handle is made once and reused, so each reLoad writes to the same file.
		if ( _fileID!=null)	return _fileID;
		_fileID = Helper.makeLargeResultFileHandle(); //系统自动生成句柄		
		return _fileID;
	}

	protected void assertFileID()
	{
		if ( this.getFileID()==null)
         throw new OPPersistenceException ( "  can not find file! " );
	}

	//从结果集文件中读取指定范围的数据，文件不存在时先重新生成
	public Object readResult(int start,int connect){
		this.assertOpen();
	    this.assertFileID();
	    this.assertQuery();
		if(!isFileExists()){ //如果句柄对应的文件是已过期（关闭）
		  reLoad();
		}
        DataObjList dset = Helper.readResultset(getFileID(),start,connect);
        // An empty range gives null, not an empty list.
        if(dset==null||dset.size()==0)return null;
        
		 //作为缓存对象看待，上一层则应重新修正所读的OBJECT（如登出重新登录后！！）
        this.getPersistenceManager().getStoreManager().changeDataObjDBState((DataObjListImpl)dset);
        //将数据集件根据运行环境转换成合适的结果集
        Object retDs = DataObjListFactory.makeSuitableDataObjList(_query.getClassName(), dset);
        return retDs;
	}

	//重新执行查询，并将结果集写入文件
	public void reLoad() {
		this.assertOpen();
        this.assertQuery(); 
        closeInternal(); //先关闭原有file，如果有的话
        try{
        	_rs = getResultSet(getQueryInternal().getSQL(),getQueryInternal().getParaValues());
        	String fname = getFileID();
			// The value recFile returns is stored as the result's count.
			int  iRet=
			Helper.recFile(getQueryInternal().getMetaData(),this.getResultSet(),fname);

			setCount(iRet);

            // Once the rows are in the file, the result set is closed and only the file remains.
            closeInternal();
        }catch(Exception e)
		{
        	// Failures are not rethrown, so a caller of reLoad gets no exception when the file
        	// could not be written.
        	ExcAct.doHandle( e );
		}  
		
	}

	
	//判断结果集文件是否存在
	protected boolean isFileExists(  ){
		// The handle is used directly as the file path.
		File f = new File ( this.getFileID());
		return f.exists();
	}
	public void close(){
		closeInternal();
		File f = new File ( this.getFileID());
		f.delete(); //删除实体文件
		_isClosed =true;		
	}
	protected void closeInternal(){
		super.closeInternal();	
	}

	protected String _fileID;
}
