/*
 * Struts dispatch action that lists, creates, updates and deletes row-level data filters held by
 * the DataFilterInterationImpl singleton, and prepares the add and edit forms. For listing, begin
 * and delRow call getRowsResult, which sorts the filter IDs case-insensitively, stores the page
 * count in the pageSize field and turns the page's filters into DataRowDesc objects through
 * generateDataRowDesc. setAttributes then publishes the paging values on the request. addRow and
 * updateRow build a RowDataFilter from request parameters, encoding the condition as
 * "operator,value" strings. generateDataRowDesc decodes those strings back into one operator
 * string and one value string for display. begin and delRow run the
 * getRowsResult-then-setAttributes sequence that shares the pageSize field, and both are
 * synchronized on the action instance.
 */
package com.neusoft.unieap.example.datasecurity.row;

import com.neusoft.unieap.action.EAPDispatchAction;
import com.neusoft.unieap.service.security.data.newdata.DataFilterInterationImpl;
import com.neusoft.unieap.service.security.data.newdata.RowDataFilter;
import com.neusoft.unieap.util.RequestUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DataRowSecurity extends EAPDispatchAction {
    /**
     * Static, so every instance shares it. getRowsResult divides the number of keys by this value,
     * so a zero set through setPAGESIZE makes that division throw ArithmeticException.
     */
    private static int PAGESIZE = 10;// 默认显示条数
    /**
     * Holds the page count from the most recent getRowsResult call, not the number of rows per
     * page.
     */
    private int pageSize = 1;

    /**
     * 首页
     */
    public synchronized ActionForward begin(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        // Passed through unchanged to the recordNo request attribute; nothing else in this method
        // uses it.
        int recorderNo = 0;
        int pageNo = 1;// 默认页号
        // An absent parameter keeps page 1, and a non-numeric one makes Integer.parseInt throw
        // NumberFormatException. Numbers out of range are clamped later, not here.
        if (request.getParameter("pageNo") != null)
            pageNo = Integer.parseInt(request.getParameter("pageNo"));
        if (request.getParameter("recordNo") != null)
            recorderNo = Integer.parseInt(request.getParameter("recordNo"));
        // getRowsResult must run before setAttributes, because it computes the pageSize field that
        // is passed on.
        List list = this.getRowsResult(pageNo);
        this.setAttributes(request, pageSize, pageNo, recorderNo);// 设置相关参数
        request.setAttribute("result", list);
        return mapping.findForward("begin");
    }

    /**
     * 添加数据级
     */
    public ActionForward addRow(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        RequestUtil requestUtil = new RequestUtil(request);
        int pageNo = Integer.parseInt(requestUtil.getParameter("pageNo"));
        String filterID = requestUtil.getParameter("filterID");
        String dataSource = requestUtil.getParameter("dataSource");
        String tableName = requestUtil.getParameter("tableName");
        String tableConvertName = requestUtil.getParameter("tableConvertName");
        String filterDesc = requestUtil.getParameter("filterDesc");
        String colName = requestUtil.getParameter("colName");
        String colConvertName = requestUtil.getParameter("colConvertName");
        String operator = requestUtil.getParameter("operator");
        String colOne = requestUtil.getParameter("colOne");
        String fieldType = requestUtil.getParameter("fieldType"); // 字段类别
        Vector vec = new Vector();
        // Encodes the condition as "operator,value" entries, which generateDataRowDesc decodes.
        // With "in", each comma-separated colOne value becomes its own entry: "a,b" gives "in,a"
        // and "in,b".
        if (operator.equalsIgnoreCase("in")) {
            String[] cols = colOne.split(",");
            for (int i = 0; i < cols.length; i++) {
                vec.addElement(operator + "," + cols[i]);
            }
        } else if (operator.indexOf(",") < 0) {
            vec.addElement(operator + "," + colOne);
        } else {
            String colTwo = requestUtil.getParameter("colTwo");
            String[] opers = operator.split(",");
            vec.addElement(opers[0] + "," + colOne);
            vec.addElement(opers[1] + "," + colTwo);
        }
        RowDataFilter rowData = new RowDataFilter();
        rowData.setFilterID(filterID);
        rowData.setColName(colName);
        rowData.setConvertColName(colConvertName);
        rowData.setDataSourceID(dataSource);
        rowData.setDescription(filterDesc);
        rowData.setFilterID(filterID);
        rowData.setTableName(tableName);
        rowData.setConvertTableName(tableConvertName);
        rowData.setColOperTypeValue(vec);
        rowData.setColType(fieldType);
        DataFilterInterationImpl instance = DataFilterInterationImpl.getInstance();
        // createRowFilter's boolean result alone decides which text is written back.
        if (instance.createRowFilter(rowData))
            response.getWriter().print("SUCCESS");
        else
            response.getWriter().print("FAILED");
        // The result goes out as plain text, SUCCESS or FAILED. Returning null means no page is
        // forwarded.
        return null;
    }

    /**
     * 更新数据行级
     */
    public ActionForward updateRow(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        RequestUtil requestUtil = new RequestUtil(request);
        // Both numbers are parsed with Integer.parseInt, so a missing or non-numeric recordNo or
        // pageNo throws before any filter is built.
        int recordNo = Integer.parseInt(requestUtil.getParameter("recordNo"));
        int pageNo = Integer.parseInt(requestUtil.getParameter("pageNo"));
        String filterID = requestUtil.getParameter("filterID");
        String dataSource = requestUtil.getParameter("dataSource");
        String tableName = requestUtil.getParameter("tableName");
        String tableConvertName = requestUtil.getParameter("tableConvertName");
        String filterDesc = requestUtil.getParameter("filterDesc");
        String colName = requestUtil.getParameter("colName");
        String colConvertName = requestUtil.getParameter("colConvertName");
        String operator = requestUtil.getParameter("operator");
        String colOne = requestUtil.getParameter("colOne");
        String fieldType = requestUtil.getParameter("fieldType");
        Vector vec = new Vector();
        // Uses the same encoding as addRow so a stored vector has the same shape either way. A
        // change to this encoding must be matched in addRow and in generateDataRowDesc.
        if (operator.equalsIgnoreCase("in")) {
            String[] cols = colOne.split(",");
            for (int i = 0; i < cols.length; i++) {
                vec.addElement(operator + "," + cols[i]);
            }
        } else if (operator.indexOf(",") < 0) {
            vec.addElement(operator + "," + colOne);
        } else {
            String colTwo = requestUtil.getParameter("colTwo");
            String[] opers = operator.split(",");
            vec.addElement(opers[0] + "," + colOne);
            vec.addElement(opers[1] + "," + colTwo);
        }
        RowDataFilter rowData = new RowDataFilter();
        rowData.setFilterID(filterID);
        rowData.setColName(colName);
        rowData.setConvertColName(colConvertName);
        rowData.setDataSourceID(dataSource);
        rowData.setDescription(filterDesc);
        rowData.setFilterID(filterID);
        rowData.setTableName(tableName);
        rowData.setConvertTableName(tableConvertName);
        rowData.setColOperTypeValue(vec);
        rowData.setColType(fieldType);
        DataFilterInterationImpl instance = DataFilterInterationImpl.getInstance();
        // Unlike addRow, this path saves through updateRowFilter. The plain-text reply and the
        // null forward are the same.
        if (instance.updateRowFilter(rowData))
            response.getWriter().print("SUCCESS");
        else
            response.getWriter().print("FAILED");
        return null;
    }

    /**
     * 删除数据级
     */
    public synchronized ActionForward delRow(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        // pageNo is required here. The name parameter carries the filter ID to remove.
        int pageNo = Integer.parseInt(request.getParameter("pageNo"));
        String key = request.getParameter("name");
        DataFilterInterationImpl instance = DataFilterInterationImpl.getInstance();
        // The "del" attribute is set only on failure. The page is then rebuilt with recordNo reset
        // to 0.
        if (!instance.removeRowFilter(key))
            request.setAttribute("del", "fail");
        // Rebuilds the list at the same page number. If the deletion empties the last page,
        // getRowsResult clamps the page: with 11 filters on page 2, one deletion leaves 10, one
        // page, and page 1 is shown.
        List list = this.getRowsResult(pageNo);
        this.setAttributes(request, pageSize, pageNo, 0);
        request.setAttribute("result", list);
        return mapping.findForward("begin");
    }

    /**
     * 去添加数据级
     */
    public ActionForward doAddRow(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        DataFilterInterationImpl instance = DataFilterInterationImpl.getInstance();
        Iterator items = null;
        String IDRepeat = "";
        // The map's keys are filter IDs and are cast to String. getAllRowFilters(false) is fetched
        // again for the iterator instead of reusing the first result.
        if (instance.getAllRowFilters(false) != null) {
            items = instance.getAllRowFilters(false).keySet().iterator();
            while (items.hasNext()) {
                String temp = escapeJs((String) items.next());
                // One script check is added per existing row filter ID, so the page refuses a new
                // filterID that matches one. When both maps are null, IDRepeat stays empty.
                IDRepeat += "if(ID=='" + temp + "'){alert('与行级的filterID重复,不能再为" + temp + "。'); return false; }\n";
            }
        }
        // Column filter IDs are checked too, so a new ID must differ from every row and column
        // filter ID.
        if (instance.getAllColFilters() != null) {
            items = instance.getAllColFilters().keySet().iterator();
            while (items.hasNext()) {
                String temp = escapeJs((String) items.next());
                IDRepeat += "if(ID=='" + temp + "'){alert('与列级的filterID重复,不能再为" + temp + "。'); return false; }\n";
            }
        }
        // The fragment compares against a script variable named ID, which the add page is expected
        // to define before the generated checks run.
        request.setAttribute("IDRepeat", IDRepeat);
        return mapping.findForward("add");
    }

    // 转义后可安全放入单引号的脚本字符串中
    private static String escapeJs(String value) {
        // A null key produces the text null, which ends up inside the quotes.
        if (value == null)
            return "null";
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < value.length(); i++) {
            char ch = value.charAt(i);
            if (ch == '\\' || ch == '\'' || ch == '"' || ch == '<' || ch == '>' || ch < 0x20)
                sb.append("\\u").append(String.format("%04x", (int) ch));
            else
                sb.append(ch);
        }
        return sb.toString();
    }

    /**
     * 数据级修改
     */
    public ActionForward doUpdate(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        String key = request.getParameter("name");
        DataFilterInterationImpl instance = DataFilterInterationImpl.getInstance();
        Map map = instance.getAllRowFilters(false);
        // The key must name an existing row filter. A missing key shows the listing page
        // instead.
        RowDataFilter filter = map == null ? null : (RowDataFilter) map.get(key);
        if (filter == null)
            return begin(mapping, form, request, response);
        // Converts the stored condition vector into the operator and value strings that fill the
        // edit form.
        DataRowDesc rowDesc = this.generateDataRowDesc(filter);
        request.setAttribute("result", rowDesc);
        return mapping.findForward("update");
    }

    /**
     * Repeats the clamping done in getRowsResult, and stores every value as a String.
     */
    private void setAttributes(HttpServletRequest request, int pageSize, int pageNo, int recordNo) {
        if (pageNo > pageSize) {
            pageNo = pageSize;
        } else if (pageNo <= 0) {
            pageNo = 1;
        }
        request.setAttribute("pageSize", String.valueOf(pageSize));
        request.setAttribute("pageNo", String.valueOf(pageNo));
        request.setAttribute("recordNo", String.valueOf(recordNo));
    }

    private List getRowsResult(int pageNo) {
        ArrayList list = new ArrayList();
        DataFilterInterationImpl instance = DataFilterInterationImpl.getInstance();
        if (instance.getAllRowFilters(false) == null)
            return list;
        // Copying the keys out and sorting them gives a stable page order regardless of the map's
        // iteration order.
        Iterator items = instance.getAllRowFilters(false).keySet().iterator();
        while (items.hasNext()) {
            list.add((String) items.next());
        }
        // 对key进行升序排序
        Comparator c = new Comparator() {
            public int compare(Object o1, Object o2) {
                return o1.toString().compareToIgnoreCase(o2.toString());
            }

        };
        Collections.sort(list, c);
        // 产生实际要返回的结果集
        this.pageSize = list.size() / this.getPAGESIZE();
        if (list.size() % this.getPAGESIZE() != 0 || list.size() == 0)
            pageSize++;
        // Keeps pageNo within 1..pageSize, so a page number past the end shows the last page.
        if (pageNo > pageSize) {
            pageNo = pageSize;
        } else if (pageNo <= 0) {
            pageNo = 1;
        }
        // Index of the page's first key: page 3 with 10 per page starts at 20. On an empty list
        // page 1 gives start 0 and last 0, so no rows are added.
        int start = (pageNo - 1) * this.getPAGESIZE();
        // Clamped end of the page slice: with 25 keys, page 3 gives start 20 and last 25, so the
        // final page holds only the remaining 5 rows.
        int last = pageNo * this.getPAGESIZE() > list.size() ? list.size() : pageNo * this.getPAGESIZE();
        List result = new ArrayList();
        for (int i = start; i < last; i++) {
            // Each sorted key is looked up again in the filter map and converted to a DataRowDesc.
            result.add(this.generateDataRowDesc((RowDataFilter) instance.getAllRowFilters(false).get(list.get(i))));
        }
        return result;
    }

    /**
     * Expects a non-empty condition vector: vec.get(0) throws on an empty one.
     */
    private DataRowDesc generateDataRowDesc(RowDataFilter filter) {
        DataRowDesc desc = new DataRowDesc();
        desc.setFilterID(filter.getFilterID());
        desc.setDataSource(filter.getDataSourceID());
        desc.setTable(filter.getTableName());
        desc.setDescription(filter.getDescription() == null ? "" : filter.getDescription());
        desc.setConvertTable(filter.getConvertTableName());
        desc.setColumn(filter.getColName());
        Vector vec = filter.getColOperTypeValue();
        // 全部是in的
        String[] temp = ((String) vec.get(0)).split(",");
        if (temp[0].equalsIgnoreCase("in")) {
            String t_v = "";
            desc.setOperator("in");
            for (int i = 0; i < vec.size(); i++) {
                // The -1 limit keeps trailing empty strings, so an entry "in," yields an empty
                // value instead of an array index failure on temp[1].
                temp = ((String) vec.get(i)).split(",", -1);
                if (i != 0)
                    t_v += ",";
                t_v += temp[1];
            }
            desc.setColValue(t_v);
            return desc;
        }
        // 有区间型的
        String t_o = "";
        String t_v = "";
        // Joins operators and values in parallel. A single entry ">=,5" gives operator ">=" and
        // value "5". A pair gives comma-joined operators and comma-joined values.
        for (int i = 0; i < vec.size(); i++) {
            temp = ((String) vec.get(i)).split(",", -1);
            if (i == 0) {
                t_o += temp[0];
                t_v += temp[1];
            } else {
                t_o += "," + temp[0];
                t_v += "," + temp[1];
            }
        }
        // A pair of operators stored as "<" first is swapped so the lower bound comes first:
        // ["<,100", ">,10"] gives "<,>" and "100,10", which become ">,<" and "10,100".
        if (t_o.startsWith("<") && t_o.indexOf(",") > 0) {
            String[] args = t_o.split(",");
            t_o = args[1] + "," + args[0];
            args = t_v.split(",", -1);
            t_v = args[1] + "," + args[0];
        }
        desc.setOperator(t_o);
        desc.setColValue(t_v);
        return desc;
    }

    /**
     * Static accessor for the shared rows-per-page value. getRowsResult reads it on every call, so
     * a change applies to the next listing.
     */
    public static int getPAGESIZE() {
        return PAGESIZE;
    }

    /**
     * This value is static, so a change here affects the page size of every instance.
     */
    public static void setPAGESIZE(int pagesize) {
        PAGESIZE = pagesize;
    }

    private int getAllPageSize() {// 取得总共多少页
        return pageSize;
    }
}
