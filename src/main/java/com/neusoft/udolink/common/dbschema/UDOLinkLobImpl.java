/*
 * Holds one binary column value for a row picked out by key columns, as raw bytes and as
 * length-prefixed base64 text, and builds the SQL to select, insert and update it. doInsert,
 * doUpdate and doQuery hand this object to the store manager of the persistence manager given at
 * construction, which must be a DBPersistenceManagerImpl for the cast. Failures in the data
 * setters and in writeToFile are passed to ExcAct.doHandle. The SQL builders and getPKValues walk
 * one key set, so markers and values share its order.
 */
package com.neusoft.udolink.common.dbschema;

import com.neusoft.udolink.DBPersistenceManager;
import com.neusoft.udolink.OPException;
import com.neusoft.udolink.OPPersistenceException;
import com.neusoft.udolink.UDOLinkLob;
import com.neusoft.udolink.common.impl.DBPersistenceManagerImpl;
import com.neusoft.udolink.common.util.UDOLinkLogFactory;
import com.neusoft.uniecs.ExcAct;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringBufferInputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.mail.internet.MimeUtility;

public class UDOLinkLobImpl implements UDOLinkLob{
	/**
	 * The key map is stored without copying, so changes the caller makes later show up in the SQL.
	 */
	public UDOLinkLobImpl (DBPersistenceManager pm,String table,String column,Map pks)	{
		setTableName(table);
		setColumnName(column);
		_pks=pks;
		_pm=pm;
	}


	public UDOLinkLobImpl(DBPersistenceManager pm,String table,String column,Map pks,InputStream is){
		this(pm,table,column,pks);
		setDataStream(is);
	}

	/**
	 * Keys ID and SEQ give SELECT DATA from T where ID=? and SEQ=?, with FOR UPDATE added on
	 * request.
	 */
	public String getSelectSQL(boolean isForUpdate){
		StringBuffer sbuf=new StringBuffer("SELECT ");
		sbuf.append(_colName)
		   .append(" from ")
		   .append(_table)
		   .append(" where ");
		int i=0;
		for(Iterator iterator=_pks.keySet().iterator(); iterator.hasNext();i++){
			Object key = iterator.next();
			sbuf.append(key.toString()+"=?");
			if (i<_pks.size()-1)
				sbuf.append(" and ");
		}
		if (isForUpdate)
			sbuf.append(" FOR UPDATE");
		return sbuf.toString();
	}

	public Object[] getPKValues(){
		Iterator iterator=_pks.keySet().iterator();
		Object values[]= new Object[_pks.size()];
		int i=0;
		for (i=0; iterator.hasNext(); i++){
			Object key=iterator.next();
			values[i]=_pks.get(key);
		}
		return values;
	}

	/**
	 * Returns the bytes first, for the SET marker, then the key values in WHERE order: {ID=7}
	 * gives [bytes, 7].
	 */
	public Object[] getUpdateParaValues(){
		Object values[]=getPKValues();
		if (values == null){
			throw new OPPersistenceException(" error paras");
		}
		Object ret[]=new Object[values.length+1];
		ret[0]=_rawData;
		for (int i=1;i<=values.length;++i){
			ret[i]=values[i-1];
		}
		return ret;
	}

	/**
	 * Only key values are bound, because EMPTY_BLOB() fills the data column: INSERT INTO
	 * T(ID,SEQ,DATA) VALUES (?,?,EMPTY_BLOB()).
	 */
	public String getInsertSQL(){
		StringBuffer sbuf=new StringBuffer("INSERT INTO  ");
		sbuf.append(_table).append("(");
		int i=0;
		for (Iterator iterator=_pks.keySet().iterator();iterator.hasNext();i++){
			Object key=iterator.next();
			sbuf.append(key.toString());
			if (i<_pks.size()-1)
				sbuf.append(",");
		}

	    sbuf.append((new StringBuffer(",")).append(_colName).append(") VALUES (").toString());
		for (int k=0; k<_pks.size(); k++){
			sbuf.append("?");
			if (k<_pks.size()-1)
				sbuf.append(",");
		}
		sbuf.append(",EMPTY_BLOB())");
		return sbuf.toString();
	}

	/**
	 * Gives UPDATE T SET DATA=? WHERE ID =?  and SEQ =? ; getUpdateParaValues supplies values in
	 * that order.
	 */
	public String getUpdateSQL(){
		StringBuffer sbuf=new StringBuffer("UPDATE ");
		sbuf.append(_table)
		    .append(" SET ")
		    .append((new StringBuilder(String.valueOf(_colName))).append("=? WHERE ").toString());
		int i=0;
		for (Iterator iterator=_pks.keySet().iterator();iterator.hasNext();i++){
			Object key=iterator.next();
			sbuf.append((new StringBuilder(String.valueOf(key.toString()))).append(" =? ").toString());
			if (i<_pks.size()-1)
				sbuf.append(" and ");
		}
		return sbuf.toString();
	}

	public void doInsert() throws OPException{
		DBPersistenceManagerImpl  pm=(DBPersistenceManagerImpl) getPersistenceManager();
		pm.getStoreManager().insertLob(this);
	}

	public void doUpdate() throws OPException{
		DBPersistenceManagerImpl  pm=(DBPersistenceManagerImpl) getPersistenceManager();
		pm.getStoreManager().updateLob(this);
	}

	public void doQuery() throws OPException{
		DBPersistenceManagerImpl  pm=(DBPersistenceManagerImpl) getPersistenceManager();
		pm.getStoreManager().queryLob(this);
	}

	public UDOLinkLobImpl(DBPersistenceManager pm,String table,String column,Map pks,byte rawData[]){
		this(pm,table,column,pks);
		setDataBytes(rawData);
	}

	/**
	 * Leaves the persistence manager, table and column unset and the key map empty.
	 */
	public UDOLinkLobImpl(String binhex){
		setBinhex(binhex);
	}

	// binhex is base64 of a 4-byte length prefix followed by the raw bytes
	public void setBinhex(String binhex){
		_binhex=binhex;
		try{
			InputStream uis=MimeUtility.decode(new StringBufferInputStream(binhex),"base64");
			DataInputStream dis=new DataInputStream(uis);
			int blockSize=dis.readInt();
			// A length below zero or larger than the base64 text is refused before the array is
			// made.
			if (blockSize<0 || blockSize>binhex.length())
				throw new IOException("invalid block size "+blockSize);
			_rawData=new byte[blockSize];
			uis.read(_rawData);
		}
		catch (Exception e){
			ExcAct.doHandle(e);
		}
	}

	/**
	 * A null array fails before the try, when its length is read. The encoder input is the 4-byte
	 * big-endian length followed by the bytes.
	 */
	public void setDataBytes(byte[] dataBytes){
		_rawData=dataBytes;
		int blockSize=dataBytes.length;
		ByteArrayOutputStream baosDWord=new ByteArrayOutputStream(8);
		DataOutputStream dos=new DataOutputStream(baosDWord);
		ByteArrayOutputStream baos=new ByteArrayOutputStream(dataBytes.length);
		try{
			dos.writeInt(blockSize);
			byte[] dwa=baosDWord.toByteArray();
			OutputStream os=MimeUtility.encode(baos,"base64");
			os.write(dwa);
			os.write(dataBytes);
			os.flush();
			_binhex=baos.toString("ASCII");
		}
		catch (Exception e)
		{
			ExcAct.doHandle(e);
		}
	}

	/**
	 * Reads 2048-byte blocks until a block cannot be filled. 5000 bytes read as 2048, 2048 and 904,
	 * giving a total of 5000. An empty stream gives 0 and an empty array.
	 */
	public void setDataStream(InputStream is){
		Vector buffers=new Vector();
         int bufCount=-1;
		try{
			int bytesRead;
			byte[] block=null;
			do{
				block=new byte[BATCH_READ_SIZE];
			    bytesRead=0;
			    int n;
			    while (bytesRead<BATCH_READ_SIZE && (n=is.read(block,bytesRead,BATCH_READ_SIZE-bytesRead))!=-1)
			    	bytesRead+=n;
			    buffers.addElement(block);
			    // Starting from -1, bufCount ends as the number of full blocks before the last
			    // block, which may be partial.
			    bufCount++;
			}
			while (BATCH_READ_SIZE==bytesRead);
			byte[] lastBuf=block;
			int totalBufferSize=bufCount*BATCH_READ_SIZE+bytesRead;
			if (totalBufferSize>0){
				_rawData=new byte[totalBufferSize];
				for (int j=0;j<bufCount;j++){
					block=(byte[]) buffers.elementAt(j);
					System.arraycopy(block,0,_rawData,j*BATCH_READ_SIZE,BATCH_READ_SIZE);
				}
				// Copies just the bytesRead bytes of the last block, after the full ones.
				System.arraycopy(lastBuf,0,_rawData,bufCount*BATCH_READ_SIZE,bytesRead);
			}
			else{
				_rawData=new byte[0];
			}
		}
		catch (IOException e){
			ExcAct.doHandle(e);
			// On a read failure an earlier value is kept and only a missing one becomes empty; the
			// text is then rebuilt from whichever bytes remain.
			if (_rawData==null)
				_rawData=new byte[0];
		}

		setDataBytes(_rawData);
	}

	public String getBinhex(){
		return _binhex;
	}

	public byte[] getDataBytes(){
		return _rawData;
	}

	public InputStream getDataStream(){
		return new ByteArrayInputStream(_rawData);
	}

	public String toString(){
		return (new StringBuilder(String.valueOf(super.toString()))).append("\n").append(getBinhex()).toString();
	}

	public void setTableName(String table){
		_table=table;
	}

	public void setPKs(Map pks){
		_pks=pks;
	}

	public void setColumnName(String column){
		_colName=column;
	}

	public DBPersistenceManager	getPersistenceManager(){
		return _pm;
	}

	/**
	 * Closes the persistence manager passed in at construction.
	 */
	public void close(){
		_pm.close();
	}

	public void setLobColumnName(String column){
		setColumnName(column);
	}

	// appends the raw bytes to the given file
	public boolean writeToFile(String fileName){
		FileOutputStream fos=null;
		try{
			// true opens the file for appending, so repeated calls add the same bytes again rather
			// than replacing the file.
			fos=new FileOutputStream(fileName,true);
			if(fos!=null){
				 fos.write(getDataBytes());
			}
			else{
				return false;
			}
		}
		catch(Exception ex)
		{
			ExcAct.doHandle(ex);
			// A failure to open or write returns false after ExcAct.doHandle.
			return false;
		}
		finally{
			// A failure to close is only logged, and true is still returned.
			try {
				if(fos!=null){
					fos.close();
				}
			} catch (Exception e) {
				UDOLinkLogFactory.getLog(this.getClass()).error(e.getMessage(),e);
			}
		}
		return true;
	}

	private static final int BATCH_READ_SIZE=2048;
	protected DBPersistenceManager  _pm;
	protected String _binhex;
	protected String _table;
	protected String _colName;
	protected Map    _pks = new HashMap(1);
	protected byte[] _rawData;
	protected boolean _hasValue = false;
}
