/*
 * Static helpers for reflection-based object creation and method calls, and for spooling a JDBC
 * ResultSet to a GBK-encoded text file and reading pages of it back as a DataObjList. recFile
 * writes a header line of column names, then one line per row in which each value is escaped by
 * transColWrite and followed by '|', with every line ending in " \r\n". readResultset reverses
 * this with readLine, readOneRow and transColRead. Spool file names come from
 * makeLargeResultFileHandle and point into the OP_RECORD folder under the system path, where
 * initFile deletes old files. Most failures are passed to ExcAct.doHandle rather than thrown.
 */
package com.neusoft.udolink.common.util;

import com.neusoft.udolink.OPPersistenceException;
import com.neusoft.udolink.OPSysManager;
import com.neusoft.udolink.common.metadata.MetaData;
import com.neusoft.udolink.common.metadata.MetaDataImpl;
import com.neusoft.udolink.op.DataObj;
import com.neusoft.udolink.op.DataObjList;
import com.neusoft.udolink.op.DataObjListFactory;
import com.neusoft.udolink.op.impl.DataObjListImpl;
import com.neusoft.uniecs.ExcAct;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Helper
{

    protected static final Log log = LogFactory.getLog(com.neusoft.udolink.common.util.Helper.class);

    /**
     * Counter appended to spool file names. It is only read and incremented under the class lock
     * taken by makeLargeResultFileHandle, so two handles made in the same millisecond still
     * differ.
     */
    private static long _fileID = 0L;
    
    private Helper()
    {
    }

    /**
     * Returns null instead of throwing when the class cannot be found, which makes the String
     * overloads of newObjectInstance return null for an unknown name.
     */
    public static Class getClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            return null;
        }
    }

    /**
     * Uses the public no-argument constructor. A null class yields null, while any construction
     * failure is logged and rethrown as OPPersistenceException with the cause attached.
     */
    public static Object newObjectInstance(Class clazz)
    {
        if(clazz == null)
            return null;
        try
        {
            return clazz.newInstance();
        }
        catch(Exception e)
        {
            log.error(e.getMessage(), e);
            throw new OPPersistenceException((new StringBuilder(" can not create object : ")).append(String.valueOf(clazz.getName())).toString(), e);
        }
    }

    /**
     * Splits at the last dot, so "schema.orders.id" gives ["schema.orders", "id"]. Null input or a
     * string without a dot gives null.
     */
    public static String[] splitFullColumn(String tableAndColumn)
    {
        if(tableAndColumn == null)
            return null;
        int pos = tableAndColumn.lastIndexOf(".");
        if(pos < 0)
        {
            return null;
        } else
        {
            String result[] = new String[2];
            result[0] = tableAndColumn.substring(0, pos);
            result[1] = tableAndColumn.substring(pos + 1);
            return result;
        }
    }

    /**
     * Looks up the public constructor whose parameter types exactly match valueType and calls it
     * with arg. A null valueType falls back to the no-argument constructor, and arg is then
     * ignored.
     */
    public static Object newObjectInstance(Class clazz, Class valueType[], Object arg[])
    {
        if(clazz == null)
            return null;
        if(valueType == null)
            return newObjectInstance(clazz);
        try
        {
            Constructor constructor = clazz.getConstructor(valueType);
            return constructor.newInstance(arg);
        }
        catch(Exception e)
        {
            log.error(e.getMessage(), e);
            throw new OPPersistenceException(String.valueOf((new StringBuffer(" can not create object : ")).append(clazz.getName()).append(e.getMessage())), e);
        }
    }

    public static Object newObjectInstance(String className, Class valueType[], Object args[])
    {
        return newObjectInstance(getClass(className), valueType, args);
    }

    public static Object newObjectInstance(String className)
    {
        return newObjectInstance(getClass(className));
    }

    /**
     * Returns up to nrow data rows starting at zero-based data row startPos, or null for bad
     * arguments or a missing file.
     */
    public static DataObjList readResultset(String recFile, int startPos, int nrow)
    {
        if(startPos < 0 || nrow <= 0 || recFile == null)
            return null;
        File f = new File(recFile);
        if(!f.exists())
            return null;
        DataObjListImpl dset = null;
        FileInputStream fs = null;
        try
        {
            fs = new FileInputStream(recFile);
            // GBK must match the encoding that recFile writes with.
            InputStreamReader isr = new InputStreamReader(fs, "GBK");
            Reader in = new BufferedReader(isr);
            String line = "";
            // The first line is the header, and its '|'-separated names become the list's
            // attributes.
            line = readLine(in);
            dset = (DataObjListImpl)DataObjListFactory.createDataObjList(readOneRow(line));
            // Skips startPos data rows, so with startPos 2 and nrow 3 the rows 2, 3 and 4 are
            // read.
            for(int i = 0; i < startPos; i++)
                line = readLine(in);

            for(int i = startPos; i <= (startPos + nrow) - 1; i++)
            {
                line = readLine(in);
                // readLine returns an empty string at end of stream, so this trim check is what
                // stops reading early when the file holds fewer rows; a blank line also stops it.
                if(line == null || line.trim().equals(""))
                    break;
                rowToObj(dset, readOneRow(line));
            }

            in.close();
            return dset;
        }
        catch(Exception ex)
        {
            // On failure the list built so far, possibly null, is returned after the stream is
            // closed.
            ExcAct.doHandle(ex);
        }
        finally
        {
            close(fs);
        }
        return dset;
    }

    /**
     * Closes quietly: a null argument is ignored and an IOException goes to ExcAct.doHandle.
     */
    private static void close(java.io.Closeable c)
    {
        if(c == null)
            return;
        try
        {
            c.close();
        }
        catch(IOException e)
        {
            ExcAct.doHandle(e);
        }
    }

    /**
     * Returns the number of rows written, or -1 for a null ResultSet or an empty path. The
     * ResultSet is consumed from its current position to the end.
     */
    public static int recFile(MetaData metadata, ResultSet rs, String filePath)
    {
        int count = 0;
        if(rs == null)
            return -1;
        FileOutputStream fs = null;
        Writer out = null;
        try
        {
            if(filePath == null || filePath.equals(""))
                return -1;
            UDOLinkLogFactory.info((new StringBuilder(" LargeResult temp File Path: ")).append(String.valueOf(filePath)).toString());
            File f = new File(filePath);
            // Any existing file is replaced, so the appending stream below starts on an empty
            // file.
            if(f.exists())
                f.delete();
            f.createNewFile();
            fs = new FileOutputStream(filePath, true);
            out = new OutputStreamWriter(fs, "GBK");
            // With metadata, the header comes from its attribute names and each row is written one
            // value per name. Without it, both come from the ResultSet's own column metadata.
            if(metadata != null)
            {
                String columnNames[] = ((MetaDataImpl) metadata).getAttrNames();
                writeTitle(out, columnNames);
                while(rs.next()) 
                {
                    writeRow(metadata, rs, columnNames, out);
                    count++;
                }
            } else
            {
                writeTitle(out, getAllFieldsName(rs));
                while(rs.next()) 
                {
                    writeRow(rs, out);
                    count++;
                }
            }
            out.flush();
            fs.close();
        }
        catch(Exception ex)
        {
            // After a failure, the count of rows already written is returned once both streams are
            // closed.
            ExcAct.doHandle(ex);
        }
        finally
        {
            close(out);
            close(fs);
        }
        return count;
    }

    // Deletes .opd/.pdf files older than the given number of minutes; returns how many were deleted.
    public static int initFile(String strPath, int time, boolean opDoc)
    {
        try
        {
            // A null or empty strPath selects the OP_RECORD folder when opDoc is true and the
            // pdfdoc folder otherwise.
            String uPath = "";
            if(strPath != null && !strPath.equals(""))
                uPath = strPath;
            else
                uPath = getuPath(opDoc);
            File p = new File(uPath);
            if(!p.exists() || !p.isDirectory())
                return 0;
            String list[] = p.list();
            if(list == null)
                return 0;
            // Ages outside 1..55999 minutes fall back to 1589 minutes.
            if(time <= 0 || time >= 56000)
                time = 1589;
            int count = 0;
            for(int i = 0; i < list.length; i++)
            {
                // The name is appended directly to uPath, so a caller-supplied path must already
                // end with a separator, as the default paths do.
                File f = new File(String.valueOf(new StringBuffer(String.valueOf(uPath)).append(String.valueOf(list[i]))));
                // A file is kept while its age is under time minutes. With time 60 the limit is
                // 3,600,000 ms, so a file changed 30 minutes ago survives.
                if(!f.exists() || (long)time * 60000 > System.currentTimeMillis() - f.lastModified() || !f.isFile() || 
                     !f.getName().endsWith(".opd") && !f.getName().endsWith(".pdf"))
                    continue;
                f.delete();
                count++;
            }

            return count;
        }
        catch(Exception e)
        {
            // Failures are passed to ExcAct.doReturn with 0 as the fallback result.
            return ExcAct.doReturn(0, e);
        }
    }

    /**
     * Reads the first columnNames.length columns by position, not by name, so the metadata's
     * attribute order must follow the ResultSet's column order.
     */
    protected static void writeRow(MetaData metadata, ResultSet rs, String columnNames[], Writer writer)
    {
        try
        {
            StringWriter buffer = new StringWriter();
            for(int i = 0; i < columnNames.length; i++)
            {
                Object obj = rs.getObject(i + 1);
                String strCol = "";
                if(obj != null)
                    strCol = obj.toString();
                String strTrans = transColWrite(strCol);
                // An empty value is written as a single space, so it reads back as " " rather than
                // as an empty string.
                buffer.write(strTrans.equals("") ? " |" : (new StringBuilder(String.valueOf(strTrans))).append("|").toString());
            }

            writer.write((new StringBuilder(String.valueOf(buffer))).append(" \r\n").toString());
        }
        catch(Exception e)
        {
            ExcAct.doHandle(e);
        }
    }

    /**
     * Writes every column of the current row. If the column count cannot be read, the line holds
     * only the terminator.
     */
    protected static void writeRow(ResultSet rs, Writer writer)
    {
        StringWriter buffer = new StringWriter();
        int count = 0;
        try
        {
            count = rs.getMetaData().getColumnCount();
        }
        catch(SQLException e1)
        {
            ExcAct.doHandle(e1);
        }
        for(int i = 1; i <= count; i++)
        {
            String strCol = null;
            try
            {
                // If getString fails, the value falls back to getObject().toString().
                strCol = rs.getString(i);
            }
            catch(SQLException e)
            {
                try
                {
                    strCol = rs.getObject(i).toString();
                }
                catch(SQLException e2)
                {
                    ExcAct.doHandle(e2);
                }
            }
            String strTrans = transColWrite(strCol);
            buffer.write(strTrans == null || strTrans.equals("") ? " |" : (new StringBuilder(String.valueOf(strTrans))).append("|").toString());
        }

        try
        {
            writer.write((new StringBuilder(String.valueOf(buffer))).append(" \r\n").toString());
        }
        catch(IOException e)
        {
            ExcAct.doHandle(e);
        }
    }

    private static String getuPath(boolean opDoc)
    {
        if(opDoc)
            return getOpdRecordPath();
        else
            return getSuitablePdfPath();
    }

    /**
     * Each name is followed by '|' and the line ends in " \r\n", the same layout as data rows, so
     * readOneRow parses the header back into the names. Names are not escaped.
     */
    private static void writeTitle(Writer writer, String columnsName[])
    {
        try
        {
            if(columnsName == null)
                return;
            int count = columnsName.length;
            StringWriter sw = new StringWriter();
            for(int i = 0; i < count; i++)
                sw.write((new StringBuilder(String.valueOf(columnsName[i]))).append("|").toString());

            sw.write(" \r\n");
            writer.write(sw.toString());
        }
        catch(Exception e)
        {
            ExcAct.doHandle(e);
        }
    }

    private static void writeTitle(Writer writer, DataObjList dataObjlist)
    {
        String columnsName[] = dataObjlist.getAttrNames();
        try
        {
            int count = columnsName.length;
            StringWriter sw = new StringWriter();
            for(int i = 0; i < count - 1; i++)
                sw.write((new StringBuilder(String.valueOf(columnsName[i].toString()))).append("|").toString());

            sw.write(columnsName[count - 1].toString());
            writer.write((new StringBuilder(String.valueOf(sw))).append(" \r\n").toString());
        }
        catch(Exception e)
        {
            ExcAct.doHandle(e);
        }
    }

    // Splits a '|'-separated line into unescaped column values.
    private static String[] readOneRow(String line)
    {
        try
        {
            if(line == null || line.equals(""))
                return null;
            Vector result = new Vector();
            int startPos = 0;
            int endPos = 0;
            endPos = ParseString.GetSeparatorPosition(line, "|");
            String strCol, strTrans;
            // Each pass takes the text before the next separator, unescapes it and drops it from
            // line. The loop stops once the position is negative or past the end, so text after
            // the last separator found, such as the trailing space of each written line, is not
            // kept.
            for(strCol = ""; endPos >= 0 && endPos < line.length(); endPos = ParseString.GetSeparatorPosition(line, "|"))
            {
                strCol = line.substring(startPos, endPos);
                strTrans = transColRead(strCol);
                result.add(strTrans);
                line = line.substring(endPos + 1);
                startPos = 0;
            }

            return (String[])result.toArray(new String[result.size()]);
        }
        catch(Exception e)
        {
            // Any parsing failure gives null, which readResultset then hands on to the list
            // factory or to rowToObj.
            return null;
        }
    }

    /**
     * Maps rowData to the list's attribute names by position. A null or empty row gives null, and
     * any exception, including one from a row with fewer values than names, is swallowed as null.
     */
    private static DataObj rowToObj(DataObjListImpl dataObjlist, String rowData[])
    {
        try
        {
            if(rowData == null || rowData.length == 0)
                return null;
            DataObj dataObj = dataObjlist.createDataObj();
            String names[] = dataObjlist.getAttrNames();
            if(names == null || names.length == 0)
                throw new OPPersistenceException(" can not read data  ");
            for(int i = 0; i < names.length; i++)
                dataObj.setValue(names[i], rowData[i]);

            return dataObj;
        }
        catch(Exception e)
        {
            return null;
        }
    }

    /**
     * Appends the platform separator unless the path already ends with '/' or '\', so "/data/op"
     * becomes "/data/op/" on Unix.
     */
    public static String makeSuitablePath(String path)
    {
        String fileSeparator = System.getProperty("file.separator");
        boolean hasBackslash = path.endsWith("\\");
        boolean hasSlash = path.endsWith("/");
        if(hasSlash || hasBackslash)
            return path;
        else
            return String.valueOf(new StringBuffer(String.valueOf(path)).append(fileSeparator));
    }

    /**
     * Returns a new spool file path of the form <OP_RECORD path><millis>_<counter>.opd. The method
     * is synchronized so the shared counter is incremented under one lock.
     */
    public static synchronized String makeLargeResultFileHandle()
    {
        return getSuitableOpdPath();
    }

    private static String getSuitableOpdPath()
    {
        String name = String.valueOf((new StringBuffer(String.valueOf(System.currentTimeMillis()))).append("_").append(_fileID++));
        String path = getOpdRecordPath();
        File opdDir = new File(path);
        // mkdir creates only the last directory, so the system path itself must already exist.
        if(!opdDir.exists())
            opdDir.mkdir();
        return String.valueOf(new StringBuffer(String.valueOf(path)).append(name).append(".opd"));
    }

    /** <sysPath>/OP_RECORD/, where the .opd files are kept. */
    private static String getOpdRecordPath()
    {
        String sysPath = makeSuitablePath(OPSysManager.getInstance().getSysPath());
        String opdRecord = (new StringBuilder(String.valueOf(sysPath))).append("OP_RECORD").toString();
        return makeSuitablePath(opdRecord);
    }

    private static String getSuitablePdfPath()
    {
        // The system path is used as given, so it needs its own trailing separator for "pdfdoc/"
        // to land inside it.
        String sysPath = OPSysManager.getInstance().getSysPath();
        return (new StringBuilder(String.valueOf(sysPath))).append("pdfdoc/").toString();
    }

    /**
     * Calls a public no-argument method found by name. Any failure, including an exception thrown
     * by the method itself, becomes an OPPersistenceException that does not carry the original
     * cause.
     */
    public static Object invokeMethod(Object obj, String methodName)
    {
        try
        {
            Method method = obj.getClass().getMethod(methodName, null);
            return method != null ? method.invoke(obj, null) : null;
        }
        catch(Exception e)
        {
            throw new OPPersistenceException((new StringBuilder(" error occurs when invoking method : ")).append(String.valueOf(methodName)).toString());
        }
    }

    public static Object invokeMethod(Object obj, String methodName, Class parameterType[], Object parameters[])
    {
        try
        {
            Method method = obj.getClass().getMethod(methodName, parameterType);
            return method != null ? method.invoke(obj, parameters) : null;
        }
        catch(Exception e)
        {
            throw new OPPersistenceException((new StringBuilder(" error occurs when invoking method : ")).append(String.valueOf(methodName)).toString());
        }
    }

    /**
     * Returns null after printing the stack trace if the metadata cannot be read.
     */
    public static String[] getAllFieldsName(ResultSet rs)
    {
        try
        {
            return getFieldsNames(rs.getMetaData());
        }
        catch(Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Names are upper-cased, and a missing name is replaced by C plus its one-based index, so an
     * unnamed third column becomes "C3".
     */
    public static String[] getFieldsNames(ResultSetMetaData meta)
    {
        try
        {
            String fieldsNames[] = new String[meta.getColumnCount()];
            for(int i = 0; i < meta.getColumnCount(); i++)
            {
                String fieldsName = meta.getColumnName(i + 1);
                if(fieldsName == null || fieldsName.equals(""))
                    fieldsName = String.valueOf(new StringBuffer("C").append(i + 1));
                fieldsNames[i] = fieldsName.toUpperCase();
            }

            return fieldsNames;
        }
        catch(SQLException e)
        {
            ExcAct.doHandle(e);
        }
        return null;
    }

    // Escapes '/', '|', CR and LF with a leading '/' so a value fits in one '|'-separated line.
    private static String transColWrite(String col)
    {
        // A null value becomes an empty string. For example, "a|b" gives "a/|b", and x, LF, y
        // gives "x/ny". A CR or LF directly after a backslash is copied unescaped.
        String result = "";
        if(col == null)
            return result;
        for(int i = 0; i < col.length(); i++)
            if(col.charAt(i) == '/')
                result = (new StringBuilder(String.valueOf(result))).append("/").append(String.valueOf(col.substring(i, i + 1))).toString();
            else
            if(col.charAt(i) == '|')
                result = (new StringBuilder(String.valueOf(result))).append("/").append(String.valueOf(col.substring(i, i + 1))).toString();
            else
            if(col.charAt(i) == '\r' && i >= 1 && col.charAt(i - 1) != '\\')
                result = (new StringBuilder(String.valueOf(result))).append("/r").toString();
            else
            if(col.charAt(i) == '\r' && i == 0)
                result = (new StringBuilder(String.valueOf(result))).append("/r").toString();
            else
            if(col.charAt(i) == '\n' && i >= 1 && col.charAt(i - 1) != '\\')
                result = (new StringBuilder(String.valueOf(result))).append("/n").toString();
            else
            if(col.charAt(i) == '\n' && i == 0)
                result = String.valueOf(new StringBuffer(String.valueOf(result)).append("/n"));
            else
                result = (new StringBuilder(String.valueOf(result))).append(String.valueOf(col.substring(i, i + 1))).toString();

        return result;
    }

    /**
     * Reverses transColWrite: '/' followed by n, r, '/' or '|' yields LF, CR, '/' or '|', so
     * "a/|b" gives "a|b". After any other character, the i++ skips both the '/' and that
     * character.
     */
    private static String transColRead(String col)
    {
        String result = "";
        for(int i = 0; i < col.length(); i++)
            if(col.charAt(i) == '/')
            {
                switch(col.charAt(i + 1))
                {
                case 110: // 'n'
                    result = (new StringBuilder(String.valueOf(result))).append("\n").toString();
                    break;

                case 114: // 'r'
                    result = (new StringBuilder(String.valueOf(result))).append("\r").toString();
                    break;

                case 47: // '/'
                case 124: // '|'
                    result = (new StringBuilder(String.valueOf(result))).append(String.valueOf(col.substring(i + 1, i + 2))).toString();
                    break;
                }
                i++;
            } else
            {
                result = (new StringBuilder(String.valueOf(result))).append(String.valueOf(col.substring(i, i + 1))).toString();
            }

        return result;
    }

    /**
     * Copies the list's elements into a new Vector in iteration order. Null gives null, and an
     * empty list gives an empty Vector.
     */
    public static List convertDataObjBuffer(List dataObjBuffer)
    {
        if(dataObjBuffer == null)
            return null;
        Iterator it;
        if(dataObjBuffer.size() == 0)
        {
            Vector v = new Vector();
            return v;
        }
        Vector v = new Vector(dataObjBuffer.size());
        it = dataObjBuffer.iterator();
        while(it.hasNext()) 
            v.add(it.next());
        return v;
    }

    // Reads up to a CRLF pair; a lone CR is kept as part of the line.
    private static String readLine(Reader reader)
    {
        int ch = 0;
        StringBuffer buffer = new StringBuffer();
        try
        {
            do
            {
                if((ch = reader.read()) <= -1)
                    break;
                if(ch == 13)
                {
                    int chTemp = reader.read();
                    if(chTemp == 10)
                        break;
                    buffer.append('\r');
                    // The character read after a lone CR is kept as well, so it is not lost.
                    if(chTemp > -1)
                        buffer.append((char)chTemp);
                    continue;
                }
                buffer.append((char)ch);
            } while(true);
        }
        catch(Exception e)
        {
            ExcAct.doHandle(e);
        }
        // End of stream yields whatever was buffered, which is an empty string when nothing was
        // left; a read failure also returns the partial line.
        return buffer.toString();
    }
}
