/*
 * In-process counterpart of the servlet log viewer: execute takes the request object directly and
 * returns the QueryData instead of writing it to a response. For QueryParas it follows the same
 * appender selection, validation, category filtering and paging as LogViewCommand. Its file
 * appender lookup also accepts log4j's own FileAppender. A FileLogFilter request is resolved
 * through Log4JConfigeration and Log4jConfigManager to an IFileHandler, which reads the matching
 * records; the last element of the returned vector carries the total count.
 */
package com.neusoft.unieap.service.log.listener.view;

import com.neusoft.drm.dataexpress.DataSet;
import com.neusoft.unieap.service.log.DBAppender;
import com.neusoft.unieap.service.log.FileAppender;
import com.neusoft.unieap.service.log.JDBCAppender;
import com.neusoft.unieap.service.log.file.FileLogFilter;
import com.neusoft.unieap.service.log.file.IFileAppender;
import com.neusoft.unieap.service.log.file.Log4JConfigeration;
import com.neusoft.unieap.service.log.file.handler.IFileHandler;
import com.neusoft.unieap.service.log.file.logUtil.Log4jConfigManager;
import com.neusoft.unieap.service.log.listener.QueryData;
import com.neusoft.unieap.service.log.listener.QueryParas;
import com.neusoft.unieap.service.log.listener.config.logListenerUtils;

import java.util.Enumeration;
import java.util.Vector;

import org.apache.log4j.Appender;
import org.apache.log4j.Category;
import org.apache.log4j.LogManager;

/**
 * 用来通过客户端查看指定输出器中的日志信息
 * 
 */
public class LogViewCommandLocal {
    public Object execute(Object request) throws Exception {
        Object obj = request;
        // A null request returns a message QueryData rather than throwing.
        if (obj == null) {
            System.out.println("data from client not found");
            return new QueryData("You must send data to server");
        }
        if (obj instanceof QueryParas) {
            QueryParas data = (QueryParas) obj;
            Appender ap = null;
            String strTemp = "0123456789";
            // Only the first character decides the route: "1,3" tries the file appender first,
            // while "log_date" does not.
            if (data.ReadParas != null && data.ReadParas.length() > 0
                    && strTemp.indexOf(data.ReadParas.charAt(0)) > -1) {
                ap = getFileAppender(data.Category);
            }
            // Also used when a digit-led ReadParas finds no file appender on the category.
            if (ap == null) {
                ap = getDBAppender(data.Category);
            }
            if (ap == null) {
                return new QueryData("Your Category  have not a instance of DBAppender for ViewLog");
            }
            if (ap instanceof JDBCAppender) {
                JDBCAppender dap = (JDBCAppender) ap;
                QueryData qd = new QueryData();
                DataSet dset = null;
                String ReadParas = data.ReadParas;
                logListenerUtils lu = logListenerUtils.getInstance();
                // An empty selection uses the configured DBReadParas.
                if (ReadParas == null || ReadParas.length() < 1) {
                    ReadParas = lu.getDBReadParas();
                }
                // Every selected name must appear in LogNames, compared case-insensitively.
                if (!lu.isParaNames(ReadParas)) {
                    return new QueryData("Your ReadParas must name fields of the log");
                }
                qd.ColNames = lu.getParaNames(ReadParas);
                qd.dset = dap.read(ReadParas, data.Condition, data.Paras, data.beginRowNo, data.pageSize);
                // The total uses the same condition and parameters as the page, so paging stays
                // consistent.
                qd.totalRows = dap.getTotalRowCount(data.Condition, data.Paras);
                if (qd.ColNames == null || qd.ColNames.length() < 1) {
                    qd.ColNames = dap.getReadNames();
                }
                return qd;
            } else if (ap instanceof DBAppender) {
                DBAppender dap = (DBAppender) ap;
                QueryData qd = new QueryData();
                DataSet dset = null;
                String ReadParas = data.ReadParas;
                logListenerUtils lu = logListenerUtils.getInstance();
                if (ReadParas == null || ReadParas.length() < 1) {
                    ReadParas = lu.getDBReadParas();
                }
                if (!lu.isParaNames(ReadParas)) {
                    return new QueryData("Your ReadParas must name fields of the log");
                }
                // Unless the category is root, rows are restricted to the category. For example,
                // an empty Condition with Category "app" becomes "log_category=?" with Paras
                // {"app"}. The request's fields are modified in place.
                if (!data.Category.equalsIgnoreCase("root")) {
                    if (data.Condition == null || data.Condition.trim().length() < 1) {
                        data.Condition = "log_category=?";
                        data.Paras = new Object[] { data.Category };
                    } else {
                        data.Condition = new StringBuffer(String.valueOf(data.Condition)).append(" and log_category=?")
                                .toString();
                        // Appends the category after any existing parameters, so it binds to the
                        // trailing placeholder.
                        data.Paras = LogViewCommand.appendParam(data.Paras, data.Category);
                    }
                }

                qd.ColNames = lu.getParaNames(ReadParas);
                qd.dset = dap.read(ReadParas, data.Condition, data.Paras, data.beginRowNo, data.pageSize);
                qd.totalRows = dap.getTotalRowCount(data.Condition, data.Paras);
                if (qd.ColNames == null || qd.ColNames.length() < 1) {
                    qd.ColNames = dap.getReadNames();
                }
                return qd;
            } else if (ap instanceof FileAppender) {
                FileAppender dap = (FileAppender) ap;
                QueryData qd = new QueryData();
                logListenerUtils lu = logListenerUtils.getInstance();
                // The entries are integer indexes into LogFieldNames and are read in the order
                // given: "1,0" lists the second name, then the first. An index outside the list
                // throws.
                this.ReadParas = data.ReadParas;
                String[] fieldNames = lu.getLogFieldNames().split(",");
                String[] readIndexes = this.ReadParas.split(",");
                String ColName = null;
                for (int i = 0; i < readIndexes.length; i++) {
                    int j = Integer.parseInt(readIndexes[i]);
                    if (ColName == null) {
                        ColName = fieldNames[j];
                    } else {
                        ColName = new StringBuffer(String.valueOf(ColName)).append(",").append(fieldNames[j])
                                .toString();
                    }
                }
                qd.ColNames = ColName;
                if (data.Condition == null) {
                    data.Condition = ">>";
                }
                // totalRows is not set on this path.
                qd.dset = dap.read(this.ReadParas, data.Condition, data.Paras, data.beginRowNo, data.pageSize);
                return qd;
            }
        } else if (obj instanceof FileLogFilter) { // 通过filter过滤
            // 读取log文件中日志
            FileLogFilter data = (FileLogFilter) obj;
            Appender ap = null;
            // When the filter reports itself empty, no appender lookup happens and the message
            // below is returned.
            if (!data.isEmpty()) {
                ap = getFileAppender(data.getCategory());
            }
            if (ap == null) {
                return new QueryData("Your Category  have not a instance of FileAppender for ViewLog");
            }
            Log4jConfigManager.getInstance();
            Log4JConfigeration conf = Log4JConfigeration.getInstance();
            // The appender is looked up by name. null means the configuration holds no file
            // appender under that name.
            IFileAppender fileAppender = conf.getFileAppender(ap.getName());
            if (fileAppender == null) {
                return new QueryData("Your Appender have not a instance of UniEAP or Log4j appender for ViewLog");
            }
            QueryData qd = new QueryData();
            IFileHandler fh = Log4jConfigManager.getInstance().getLogHandler(fileAppender);
            String ReadParas = data.getColumnNamePattern();
            logListenerUtils lu = logListenerUtils.getInstance();
            // When the filter has no column pattern, the default is also written back into the
            // filter, so the handler reads the same columns that ColNames describes.
            if (ReadParas == null || ReadParas.length() < 1) {
                ReadParas = lu.getDBReadParas();
                data.setColumnNamePattern(ReadParas); // 设定日志信息字段名称[以逗号分隔]
            }
            qd.ColNames = lu.getParaNames(ReadParas);
            Vector records = fh.getLogRecord(data);
            // The handler's vector ends with an Integer total, which is removed before the rest
            // becomes dset. For example, 20 records plus 345 give 20 rows with totalRows 345.
            Integer total = (Integer) records.lastElement();
            records.remove(total); // 删除最后一个，是日志的总记录
            qd.dset = records;
            qd.totalRows = total.longValue();
            return qd;
        }
        // Any request type other than QueryParas and FileLogFilter ends here.
        return new QueryData("Your data is not instance of CustomData");
    }

    /**
     * Loops until it finds a JDBCAppender or DBAppender and returns null once the enumeration is
     * exhausted. It searches only appenders attached directly to the category.
     */
    private Appender getDBAppender(String category) {
        Category ct;
        if (category.equalsIgnoreCase("root"))
            ct = LogManager.getRootLogger();
        else
            ct = LogManager.getLogger(category);
        Enumeration em = ct.getAllAppenders();
        Appender sf;
        do {
            if (!em.hasMoreElements())
                return null;
            sf = (Appender) em.nextElement();
        } while (!(sf instanceof JDBCAppender) && !(sf instanceof DBAppender));
        return sf;
    }

    /**
     * Accepts both this package's FileAppender and log4j's FileAppender, so the FileLogFilter path
     * can serve plain log4j file appenders too.
     */
    private Appender getFileAppender(String category) {
        Category ct;
        if (category.equalsIgnoreCase("root"))
            ct = LogManager.getRootLogger();
        else
            ct = LogManager.getLogger(category);
        Enumeration em = ct.getAllAppenders();
        Appender sf;
        do {
            if (!em.hasMoreElements())
                return null;
            sf = (Appender) em.nextElement();
        } while (!(sf instanceof FileAppender) && !(sf instanceof org.apache.log4j.FileAppender));
        return sf;
    }

    /**
     * The file path overwrites this field with the request's ReadParas.
     */
    private String ReadParas = "log_date,log_category,log_priority,log_message";
    private String ReadNames = "'日志时间','日志类别','日志级别','日志信息'";

    public static void main(String args[]) {
        System.setProperty("OP_SYS_PATH", "EAPDomain/WEB-INF/conf/unieap/udolink");
        LogViewCommandLocal lc = new LogViewCommandLocal();
        // The cast assumes the first database appender on root is a JDBCAppender. main then prints
        // how many rows came back from a 5-row page starting at row 1.
        JDBCAppender ja = (JDBCAppender) lc.getDBAppender("root");
        Vector ds = ja.read(null, "", new Object[0], 1, 5);
        System.out.println(ds.size());
    }
}
