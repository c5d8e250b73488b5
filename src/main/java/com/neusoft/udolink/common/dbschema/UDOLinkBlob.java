/*
 * Holds one binary column value for a table row picked out by a map of key columns to values. The
 * value is kept both as raw bytes and as base64 text with a length prefix. Setting the data from a
 * stream, from bytes or from text fills the other form as well. The SQL builders and getPKValues
 * iterate the same key set, so markers and values line up as long as the map does not change
 * between calls.
 */
package com.neusoft.udolink.common.dbschema;

import com.neusoft.udolink.OPException;
import com.neusoft.udolink.OPPersistenceException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringBufferInputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.mail.internet.MimeUtility;

public class UDOLinkBlob{

	/**
	 * The map is stored as given, not copied, so later changes by the caller appear in the SQL and
	 * in the values.
	 */
	public UDOLinkBlob(String table,String column,Map pks){
		setTableName(table);
		setColumnName(column);
		_pks=pks;
	}


	public UDOLinkBlob(String table,String column,Map pks,InputStream is){
		this(table,column,pks);
		setData(is);
	}

	/**
	 * With keys ID and SEQ, column DATA and table T this gives SELECT DATA from T where ID=? and
	 * SEQ=?, plus FOR UPDATE when asked. It needs at least one key for a complete WHERE clause.
	 */
	public String getSelectSQL(boolean isForUpdate){
		StringBuffer sbuf=new StringBuffer("SELECT ");
		sbuf.append(_colName)
		   .append(" from ")
		   .append(_table)
		   .append(" where ");
		int i=0;
		for (Iterator iterator=_pks.keySet().iterator(); iterator.hasNext();i++){
			Object key=iterator.next();
			sbuf.append((new StringBuilder(String.valueOf(key.toString()))).append("=?").toString());
			if (i<_pks.size()-1)
				sbuf.append(" and ");
		}
		if (isForUpdate)
			sbuf.append(" FOR UPDATE");
		return sbuf.toString();
	}

	public Object[] getPKValues(){
		Iterator iterator=_pks.keySet().iterator();
		Object  values[]=new Object[_pks.size()];
		for (int i=0; iterator.hasNext(); i++){
			Object key=iterator.next();
			values[i]=_pks.get(key);
		}
		return values;
	}

	/**
	 * The bytes come first, for the SET marker, then the key values in WHERE order, so keys {ID=7}
	 * give [bytes, 7].
	 */
	public Object[] getUpdateParaValues(){
		Object values[]=getPKValues();
		if (values == null)
			throw new OPPersistenceException(" error paras");
		Object ret[]=new Object[values.length+1];
		ret[0]=_rawData;
		for (int i=1;i<=values.length;++i)
		{
			ret[i]=values[i-1];
		}

		return ret;
	}



	/**
	 * With keys ID and SEQ this gives INSERT INTO  T(ID,SEQ,DATA) VALUES (?,?,EMPTY_BLOB()), so
	 * only key values are bound and the data column starts empty.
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
		for (int k=0; k<_pks.size(); k++)
		{
			sbuf.append("?");
			if (k<_pks.size()-1)
				sbuf.append(",");
		}
		sbuf.append(",EMPTY_BLOB())");
		return sbuf.toString();
	}

	/**
	 * Gives UPDATE T SET DATA=? WHERE ID =?  and SEQ =? , which is bound with getUpdateParaValues.
	 */
	public String getUpdateSQL(){
		StringBuffer sbuf=new StringBuffer("UPDATE ");
		sbuf.append(_table).append(" SET ")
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

	public void doInsertBLOB() throws OPException{
	}

	public void doUpdateBLOB() throws OPException{
	}

	public void doQueryBLOB() throws OPException{
	}

	public UDOLinkBlob(String table,String column,Map pks,byte rawData[]){
		this(table,column,pks);
		setDataBytes(rawData);
	}

	/**
	 * Sets no table or column, and the key map stays the empty default.
	 */
	public UDOLinkBlob(String binhex){
		setBinhex(binhex);
	}

	// binhex is base64 of a 4-byte length prefix followed by the raw bytes
	public void setBinhex(String binhex){
		_binhex=binhex;
		try{
			InputStream uis=MimeUtility.decode(new StringBufferInputStream(binhex),"base64");
			DataInputStream dis=new DataInputStream(uis);
			int blockSize=dis.readInt();
			// The length cannot exceed the text length, which rules out negative or oversized
			// prefixes before the array is allocated. Errors are printed, not rethrown.
			if (blockSize<0 || blockSize>binhex.length())
				throw new IOException("invalid block size "+blockSize);
			_rawData=new byte[blockSize];
			uis.read(_rawData);
		}
		catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * dataBytes must not be null, because its length is read outside the try. A 4-byte big-endian
	 * length goes before the bytes, so 3 bytes of data become 7 bytes of encoder input.
	 */
	public void setDataBytes(byte dataBytes[]){
		_rawData=dataBytes;
		int blockSize=dataBytes.length;
		ByteArrayOutputStream baosDWord=new ByteArrayOutputStream(8);
		DataOutputStream dos=new DataOutputStream(baosDWord);
		ByteArrayOutputStream baos=new ByteArrayOutputStream(dataBytes.length);
		try{
			dos.writeInt(blockSize);
			byte dwa[]=baosDWord.toByteArray();
			OutputStream os = MimeUtility.encode(baos,"base64");
			os.write(dwa);
			os.write(dataBytes);
			os.flush();
			_binhex=baos.toString("ASCII");
		}
		catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Reads 2048-byte blocks until a block cannot be filled. For 5000 bytes the blocks hold 2048, 2048
	 * and 904, so bufCount is 2 and the total is 2*2048+904=5000.
	 */
	public void setData(InputStream is){
		Vector buffers=new Vector();
		int bufCount=-1;
		byte block[]=null;
		try{
			int bytesRead;
			do{
				block=new byte[BATCH_READ_SIZE];
				bytesRead = 0;
				int n;
				while (bytesRead<BATCH_READ_SIZE && (n=is.read(block,bytesRead,BATCH_READ_SIZE-bytesRead))!=-1)
					bytesRead+=n;
				buffers.addElement(block);
				// bufCount starts at -1, so after the loop it counts only the full blocks before
				// the last one.
				bufCount++;
			}
			while (BATCH_READ_SIZE==bytesRead);
			byte lastBuf[]=block;
			int totalBufferSize=bufCount*BATCH_READ_SIZE+bytesRead;
			if (totalBufferSize>0){
				_rawData=new byte[totalBufferSize];
				for (int j=0;j<bufCount;++j){
					block=(byte[])buffers.elementAt(j);
					System.arraycopy(block,0,_rawData,j*BATCH_READ_SIZE,BATCH_READ_SIZE);
				}
                // Only the bytesRead bytes of the last block are copied, placed after the full
                // blocks.
                System.arraycopy(lastBuf,0,_rawData,bufCount*BATCH_READ_SIZE,bytesRead);
			}
			else{
					// An empty stream reads no bytes into the first block, which makes the total 0 and
					// leaves an empty array.
					_rawData=new byte[0];
			}
		}
		catch (IOException ex){
			// A read failure drops all bytes read so far and leaves an empty array.
			ex.printStackTrace();
			_rawData=new byte[0];
		}
		// Rebuilds the base64 text so it matches the bytes just read.
		setDataBytes(_rawData);
	}


	public String getBinhex(){
		return _binhex;
	}

	public byte[] getDataBytes(){
		return _rawData;
	}

	/**
	 * Each call gives a new stream at position 0 over the same array.
	 */
	public InputStream getDataStream(){
		return new ByteArrayInputStream(_rawData);
	}

	public String toString(){
		return (new StringBuilder(String.valueOf(super.toString()))).append("\n").append(getBinhex()).toString();
	}

	public void setTableName(String table) {
		_table = table;
	}

	public void setPKs(Map pks) {
		_pks = pks;
	}

	public void setColumnName(String column) {
		_colName = column;
	}

	private static final int BATCH_READ_SIZE = 2048;
	protected String _binhex;
	protected String _table;
	protected String _colName;
	protected Map _pks = new HashMap(1);
	protected byte[] _rawData;
	protected boolean _hasValue = false;
}
