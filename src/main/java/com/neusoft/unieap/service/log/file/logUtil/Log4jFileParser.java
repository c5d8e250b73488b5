/*
 * Reads log files line by line, returning raw lines or, when a filter is given, splitting each
 * line into fields by a conversion pattern and keeping only lines whose date, priority, thread and
 * category match. One shared instance holds the encoding used for every read and records each read
 * file's last-modified time by path. Multi-file reads walk the file list from the last entry to
 * the first and concatenate the results; the filtered appender read then cuts one page out of the
 * matching rows and appends the total match count.
 */
package com.neusoft.unieap.service.log.file.logUtil;

import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.service.log.file.FileLogFilter;
import com.neusoft.unieap.service.log.file.FileLogPattern;
import com.neusoft.unieap.service.log.file.IFileAppender;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.logging.LogFactory;

public class Log4jFileParser {
    private Log4jFileParser() {
    }
    private static Log4jFileParser instance = null;
    /**
     * Charset name handed to InputStreamReader; an unknown name makes each read through
     * readFileString log the error and return an empty Vector.
     */
    private String encoding = "UTF-8";
    /**
     * Path to Timestamp of last modification, overwritten each time that path is read.
     */
    private Map fileLastModified = new HashMap();

    public static Log4jFileParser getInstance(){
        if(instance==null)
            instance = new Log4jFileParser();
        return instance;
    }
    /**
     * Returns null when the path does not exist, an empty Vector when the file cannot be opened or
     * the encoding is unknown, and otherwise every line as a String without its line terminator.
     */
    public Vector readFileString(String fileName) {
        File file = getLogFile(fileName);
        if (!file.exists()) {
            return null;
        }
        Timestamp ts = new Timestamp(file.lastModified());
        fileLastModified.put(file.getPath(), ts);
        InputStreamReader reader = null;
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            reader = new InputStreamReader(fileInputStream, encoding);
        }
        catch (FileNotFoundException e) {
            LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
        }
        catch (UnsupportedEncodingException e) {
            LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
            try {
                // The stream was already opened when the encoding failed, so it is closed here; on
                // FileNotFoundException no stream exists to close.
                fileInputStream.close();
            }
            catch (IOException ex) {
            }
        }
        if (reader == null) {
            return new Vector();
        }
        return readLines(reader);
    }

    /**
     * Without an active filter this falls back to raw String lines; with one it returns a
     * LinkedList of per-line field Vectors, or null if the file is missing.
     */
    public List readFileString(String fileName, FileLogFilter flf,
                               FileLogPattern flp) {
        if (flf == null || flf.isEmpty()) {
            return readFileString(fileName);
        }
        File file = getLogFile(fileName);
        if (!file.exists()) {
            return null;
        }
        Timestamp ts = new Timestamp(file.lastModified());
        fileLastModified.put(file.getPath(), ts);
        InputStreamReader reader = null;
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            reader = new InputStreamReader(fileInputStream, encoding);
        }
        catch (FileNotFoundException e) {
            LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
        }
        catch (UnsupportedEncodingException e) {
            LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
            try {
                fileInputStream.close();
            }
            catch (IOException ex) {
            }
        }
        if (reader == null) {
            return new Vector();
        }
        List list = readLines(reader, flf, flp);
        return list;
    }
    /**
     * Files are read from the last index down to the first, so with files [a.log, a.log.1] the
     * lines of a.log.1 come before those of a.log; missing or empty files add nothing.
     */
    public Vector readFileString(List files){
        Vector list = new Vector();
        int size = files.size();
        for(int i=size-1;i>=0;i--){
            String file = (String)files.get(i);
            List record = readFileString(file);
            if(record!=null&&!record.isEmpty()){
                list.addAll(record);
            }
        }
        return list;
    }
    
    /**
     * An empty or null filter returns every raw line with no count appended; only the filtered
     * path returns a page plus a count.
     */
    public Vector readFileString(IFileAppender appender, FileLogFilter flf) {
        List files = appender.getFiles();
        if (flf == null || flf.isEmpty()) {
            return readFileString(files);
        }
        Vector list = new Vector();
        Vector data = new Vector();
        String conversionPattern = appender.getConversionPattern();
        // One FileLogPattern built from the appender's conversion pattern is shared by every file
        // read below.
        FileLogPattern flp = new FileLogPattern(conversionPattern);
        int size = files.size();
        for (int i = size - 1; i >= 0; i--) {
            String file = (String) files.get(i);
            List record = readFileString(file, flf, flp);
            if (record != null && !record.isEmpty()) {
                list.addAll(record);
            }
        }
        List subList = new ArrayList();
        int listSize = list.size();
        int begin = flf.getBeginRowNo();
        int pageSize = flf.getPageSize();
        // begin is 1-based: with 25 matches, begin 21 and pageSize 10, k is 4, below pageSize, so
        // the page is indices 20 to 24; with begin 1, k is 24 and the page is indices 0 to 9.
        // pageSize 0 or begin past the end gives an empty page, and a negative pageSize takes
        // every row from begin on.
        int k = (listSize - begin);
        if (k >= 0 && pageSize != 0) {
            subList = list.subList(begin - 1, k >= pageSize && pageSize > 0 ?
                                   (begin + pageSize - 1) : listSize);
        }
        data.addAll(subList);
        // The total match count goes after the page rows, so callers find it in the last slot.
        data.add(new Integer(list.size()));
        // data already holds the page rows, so clearing the view, which also removes those rows
        // from list, and then list does not affect the result.
        subList.clear();
        list.clear();
        return data;
    }
    /**
     * Lines read before an IOException are still returned after it is logged, and the reader is
     * closed in every case.
     */
    private Vector readLines(Reader reader) {
        Vector list = new Vector();
        BufferedReader bufferedReader = new BufferedReader(reader);
        String line = null;
        try {
            while ( (line = bufferedReader.readLine()) != null) {
                list.add(line);
            }
        }
        catch (IOException e1) {
            LogFactory.getLog(SystemConfig.logCatagroy).error("", e1);
        }
        finally{
            try {
                reader.close();
            }
            catch (IOException ex) {
            }
        }
        return list;
    }

    private List readLines(Reader reader, FileLogFilter flf,
                           FileLogPattern flp) {
        LinkedList list = new LinkedList();
        BufferedReader bufferedReader = new BufferedReader(reader);
        String line = null;
        // The line pattern is split with the same separator as each log line, so field i of a line
        // pairs with pattern token i.
        String[] patternlist = flp.getLinePattern().split(FileLogPattern.
            SPLIT_FILEDATA);
        try {
            while ( (line = bufferedReader.readLine()) != null) {
                Vector data = getFilterValidData(line, patternlist, flp.getDateFormat(),
                        flf);
                // When the filter names columns, each row is rebuilt in that column order by
                // matching names case-insensitively against the pattern's titles; with titles
                // Date, Priority, Message and columns Message, Date, fields [d, p, m] become [m,
                // d].
                String pattern = flf.getColumnNamePattern();
                if(data != null && pattern != null && pattern.trim().length()>0){
                    Vector subData = new Vector();
                    String[] columnNames=pattern.split(FileLogPattern.SPLIT_TITLE);
                    String[] titleNames = flp.getTitleList().split(FileLogPattern.SPLIT_TITLE);
                    for(int c=0;c<columnNames.length;c++){
                        String cn = columnNames[c].trim();
                        for(int t=0;t<titleNames.length;t++){
                            String tt =titleNames[t].trim();
                            if(cn.equalsIgnoreCase(tt)){
                                subData.add(data.get(t));
                                break;
                            }
                        }
                        // After column c subData should hold c+1 entries; a shortfall means no
                        // title matched, so "--" keeps later columns in their positions.
                        if(subData.size()!=c+1){
                            subData.add("--");
                        }
                    }
                    list.add(subData);
                }
                else if (data != null) {
                    list.add(data);
                }
            }
        }
        catch (IOException e1) {
            LogFactory.getLog(SystemConfig.logCatagroy).error("", e1);
        }
        finally{
            try {
                bufferedReader.close();
                reader.close();
            }
            catch (IOException ex) {
            }
        }
        return list;
    }

    /**
     * Returns null, dropping the line, when its field count differs from the pattern's, such as a
     * continuation line with fewer separators, or when any checked field fails the filter;
     * otherwise returns the trimmed fields in order with the date as a Timestamp.
     */
    private Vector getFilterValidData(String line, String[] patternlist,
                                      String dateFormat,
                                      FileLogFilter flf) {
        String[] records = line.split(FileLogPattern.SPLIT_FILEDATA);
        if (records.length != patternlist.length) {
            return null;
        }
        Object obj = null;
        Vector data = new Vector();
        for (int i = 0; i < records.length; i++) {
            String pattern = patternlist[i].trim();
            String record = records[i].trim();
            SimpleDateFormat df = null;
            if (pattern.equals(FileLogPattern.DATE)) {
                // The pattern's own date format is tried first and this default second; a date
                // matching neither is logged, stored as null and not checked against the time
                // range.
                String dfp = "yyyy-MM-dd HH:mm:ss,SSS";
                if (dateFormat != null) {
                    dfp = dateFormat;
                }
                df = new SimpleDateFormat(dfp);
                Date date = null;
                try {
                    date = df.parse(record);
                }
                catch (ParseException ex1) {
                    try {
                        df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss,SSS");
                        date = df.parse(record);
                    }
                    catch (ParseException e) {
                        LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
                    }
                }
                if (date != null) {
                    obj = new Timestamp(date.getTime());
                    if (!flf.isValidTime(
                        (Timestamp) obj)) {
                        return null;
                    }
                }
            }
            else if (pattern.equals(FileLogPattern.PRIORITY5)) {
                obj = record;
                // A blank filter value disables the check; the comparison ignores case, and
                // PRIORITY5 and PRIORITY fields are both tested against the same priority filter.
                if (flf.getPriority() != null &&
                    flf.getPriority().trim().length() > 0) {
                    if (!flf.getPriority().trim().equalsIgnoreCase(
                        (String) obj)) {
                        return null;
                    }
                }
            }
            else if (pattern.equals(FileLogPattern.THREAD)) {
                obj = record;
                if (flf.getThreadName() != null &&
                    flf.getThreadName().trim().length() > 0) {
                    if (!flf.getThreadName().trim().equalsIgnoreCase(
                        (String) obj)) {
                        return null;
                    }
                }
            }
            else if (pattern.equals(FileLogPattern.CATEGORY)) {
                obj = record;
                if (flf.getCategory() != null &&
                    flf.getCategory().trim().length() > 0) {
                    if (!flf.getCategory().trim().equalsIgnoreCase(
                        (String) obj)) {
                        return null;
                    }
                }
            }
            else if (pattern.equals(FileLogPattern.PRIORITY)) {
                obj = record;
                if (flf.getPriority() != null &&
                    flf.getPriority().trim().length() > 0) {
                    if (!flf.getPriority().trim().equalsIgnoreCase(
                        (String) obj)) {
                        return null;
                    }
                }
            }
            else if (pattern.equals(FileLogPattern.LOCATION)) {
                // Location, message, file and any unrecognised fields are kept as text with no
                // filter check.
                obj = record;
            }
            else if (pattern.equals(FileLogPattern.MESSAGE_ENTER)) {
                obj = record;
            }
            else if (pattern.equals(FileLogPattern.MESSAGE)) {
                obj = record;
            }
            else if (pattern.equals(FileLogPattern.FILE)) {
                obj = record;
            }
            else {
                obj = record;
            }

            data.add(obj);
            // Reset so an unparsed date field adds null instead of the previous field's value.
            obj = null;
        }
        return data;
    }

    public List readFileRecord(String fileName, String linePattern) {
        File file = getLogFile(fileName);
        if (!file.exists()) {
            return null;
        }
        InputStreamReader reader = null;
        try {
            FileInputStream fileInputStream = new FileInputStream(file);
            reader = new InputStreamReader(fileInputStream, encoding);
        }
        catch (FileNotFoundException e) {
            LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
        }
        catch (UnsupportedEncodingException e) {
            LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
        }
        return readRecords(reader, linePattern);
    }

    /**
     * The name is wrapped without any check, so a relative name resolves against the working
     * directory.
     */
    private File getLogFile(String fileName) {
        File file = new File(fileName);
        return file;
    }

    private List readRecords(InputStreamReader reader, String linePattern) {
        return null;
    }
    public String getEncoding() {
        return encoding;
    }
    /**
     * The new encoding applies to every later read through the shared instance.
     */
    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }
}
