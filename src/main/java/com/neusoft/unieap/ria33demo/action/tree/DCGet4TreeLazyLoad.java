/*
 * Serves tree nodes to a lazily loading client tree. Each public method is a dispatch target that
 * reads the request, builds or fetches node data, writes it straight to the response body and
 * returns null. getData and getJsonData answer from hard-coded nodes keyed by the node parameter,
 * in data-center and plain JSON format. getLazyData, save and getTrueData get BusinessMgr from the
 * application context and pass a data center through query, count or update before writing it
 * back.
 */
package com.neusoft.unieap.ria33demo.action.tree;

import com.neusoft.unieap.action.EAPDispatchAction;
import com.neusoft.unieap.bl.interaction.InteractionObjectFactory;
import com.neusoft.unieap.ria.IDataCenter;
import com.neusoft.unieap.ria.IDataStore;
import com.neusoft.unieap.ria.bo.BusinessMgr;
import com.neusoft.unieap.ria.exception.DataCenterException;
import com.neusoft.unieap.ria.impl.DataCenter;
import com.neusoft.unieap.ria.impl.DataStore;
import com.neusoft.unieap.ria.io.DataCenterIOManager;
import com.neusoft.unieap.ria.io.DataCenterReader;
import com.neusoft.unieap.ria.io.DataCenterWriter;
import com.neusoft.unieap.ria.io.impl.DataCenterReaderImpl;
import com.neusoft.unieap.ria.io.impl.DataCenterWriterImpl;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * 给控制树Action
 */
public class DCGet4TreeLazyLoad extends EAPDispatchAction {

    /**
     * 创建一个懒加载数据中心对象，用来进行数据的懒加载
     */
    public ActionForward getData(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) {

        // The response is one data center holding a single store; ds stays null when the node
        // parameter matches none of the branches below.
        DataCenter dc = new DataCenter();
        DataStore ds = null;

        // The client sends the expanded node's id as node, and equals is called on it directly, so
        // the parameter must be present.
        String nodeID = request.getParameter("node");
        try {

            // Child ids are the parent id plus a 1-based index: for i = 0 under 1001 the row is id
            // 10011 with label 01-01, which is the id the 10011 branch below answers.
            if (nodeID.equals("1001")) {// 通过ID判断要获取的子节点的父节点，并返回相应的数据
                ds = new DataStore("level01");
                for (int i = 0; i < 3; i++) {
                    Map map = new HashMap();
                    map.put("id", "1001" + (i + 1));
                    map.put("label", "01-0" + (i + 1));
                    map.put("parentID", "1001");
                    // leaf false lets these three children be expanded, which brings the next
                    // request with their ids; the other branches mark their children as leaves.
                    map.put("leaf", new Boolean("false"));
                    ds.addRowData(map);
                }
            } else if (nodeID.equals("1002")) {
                ds = new DataStore("level02");
                for (int i = 0; i < 3; i++) {
                    Map map = new HashMap();
                    map.put("id", "1002" + (i + 1));
                    map.put("label", "02-0" + (i + 1));
                    map.put("parentID", "1002");
                    map.put("leaf", new Boolean("true"));
                    ds.addRowData(map);
                }
            } else if (nodeID.equals("1006")) {
                ds = new DataStore("level03");
                Map map = new HashMap();
                map.put("id", "1003");
                map.put("label", "03-01");
                // This single child's id, 1003, does not follow the parent-plus-index pattern.
                map.put("parentID", "1006");
                map.put("leaf", new Boolean("true"));
                ds.addRowData(map);
            } else if (nodeID.equals("10011")) {
                ds = new DataStore("level01-01");
                for (int i = 0; i < 9; i++) {
                    Map map = new HashMap();
                    map.put("id", "10011" + (i + 1));
                    map.put("label", "01-01-0" + (i + 1));
                    map.put("parentID", "10011");
                    map.put("leaf", new Boolean("true"));
                    ds.addRowData(map);
                }
            } else if (nodeID.equals("10012")) {
                ds = new DataStore("level01-02");
                for (int i = 0; i < 9; i++) {
                    Map map = new HashMap();
                    map.put("id", "10012" + (i + 1));
                    map.put("label", "01-02-0" + (i + 1));
                    map.put("parentID", "10012");
                    map.put("leaf", new Boolean("true"));
                    ds.addRowData(map);
                }
            } else if (nodeID.equals("10013")) {
                ds = new DataStore("level01-03");
                for (int i = 0; i < 9; i++) {
                    Map map = new HashMap();
                    map.put("id", "10013" + (i + 1));
                    map.put("label", "01-03-0" + (i + 1));
                    map.put("parentID", "10013");
                    map.put("leaf", new Boolean("true"));
                    ds.addRowData(map);
                }
            }

            // The writer serialises the whole data center onto the response stream, and returning
            // null afterwards tells Struts the response is already complete.
            dc.addDataStore(ds);
            DataCenterWriter writer = DataCenterIOManager
                    .createWriter(response.getOutputStream());
            writer.write(dc);

        } catch (DataCenterException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 通过JSON格式获取树懒加载数据
     */
    public ActionForward getLazyData(ActionMapping mapping,
            org.apache.struts.action.ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        InputStream in = null;
        IDataCenter dc = null;

        in = request.getInputStream();
        DataCenterReader r = DataCenterIOManager.createReader(in);
        // The request body is a serialised data center describing the query, so it is parsed
        // before anything runs.
        dc = r.parse();

        // BusinessMgr is looked up by name in this request's application context; a null result
        // means the configuration file named in the message has not been loaded.
        BusinessMgr dcDao = (BusinessMgr) InteractionObjectFactory.getInstance()
                .getInteractionObject("BusinessMgr", this.getAppContext(request));
        if (dcDao == null) {
            throw new Exception("applicationContext-ria33-bl.xml未加载");
        }

        // query runs on the parsed request and count then runs on its result; each return value
        // replaces dc, so the data center written is the one count returned.
        dc = dcDao.query(dc);
        dc = dcDao.count(dc);

        DataCenterWriter writer = DataCenterIOManager.createWriter(response
                .getOutputStream());
        // The cast assumes the manager returns the DataCenter implementation that the writer
        // accepts.
        writer.write((DataCenter) dc);

        return null;
    }

    
    /**
     *  保存一个树的数据中心
     */
    public ActionForward save(ActionMapping mapping,
            org.apache.struts.action.ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        InputStream in = null;
        IDataCenter dc = null;

        in = request.getInputStream();
        // Reader and writer are built from their implementation classes directly instead of
        // through DataCenterIOManager.
        DataCenterReaderImpl r = new DataCenterReaderImpl(in);
        dc = r.parse();

        BusinessMgr dcDao = (BusinessMgr) InteractionObjectFactory.getInstance()
                .getInteractionObject("BusinessMgr", this.getAppContext(request));
        if (dcDao == null) {
            throw new Exception("applicationContext-ria33-bl.xml未加载");
        }

        // The return value of update is not kept; the parsed data center, with whatever update
        // changed in it in place, is echoed back.
        dcDao.update(dc);

        DataCenterWriter writer = new DataCenterWriterImpl(response
                .getOutputStream());
        writer.write((DataCenter) dc);

        return null;
    }

    /**
     * 通过真实数据库数据来动态获得树数据
     */
    public ActionForward getTrueData(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception {

        String parentId = request.getParameter("node");

        IDataCenter dc = new DataCenter();
        IDataStore ds = new DataStore("tree");
        ds.setRowSetName("tree_test");
        // 转义单引号，防止SQL注入
        ds.setCondition("parentId = '" + String.valueOf(parentId).replace("'", "''") + "'");
        dc.addDataStore(ds);
        try{
           BusinessMgr dcDao = (BusinessMgr) InteractionObjectFactory.getInstance()
           .getInteractionObject("BusinessMgr", this.getAppContext(request));
           if (dcDao == null) {
              throw new Exception("applicationContext-ria33-bl.xml未加载");
           }
           dc = dcDao.query(dc);

           DataCenterWriter writer = new DataCenterWriterImpl(response
                .getOutputStream());
           writer.write((DataCenter) dc);
        }catch(Exception e){
           e.printStackTrace();
           throw e;
        }
        return null;
    }

    /**
     * 静态数据的树例子，不使用数据中心数据格式，直接建立数据
     */
    public ActionForm getJsonData(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception {

        // The root request carries unieap_ria_tree_id_for_root, matched ignoring case; 01-03 is
        // the only other node answered here.
        String parentId = request.getParameter("node");
        String jsondata = "";

        if ("01-03".equals(parentId)) {
            jsondata = "[{data:{id:'01-04',text:'01-04'}}]";
        } else if ("unieap_ria_tree_id_for_root"
                .equalsIgnoreCase(parentId)) {
            // The root payload holds two top-level nodes, test and 02; 01-03 appears in it without
            // children, and those come from the branch above.
            jsondata = "[{data:{id:'test',text:'test'},children:[{data:{text:'01-01',id:'01-01',leaf:false}},{data:{text:'01-02',id:'01-02'},children:[{data:{text:'01-02-01',id:'01-02-01'}},{data:{text:'01-02-02',id:'01-02-02'}}]},{data:{text:'01-03',id:'01-03'}}]},{data:{text:'02',id:'02',leaf:true}}]";
        } else {
            // Any other node gets an empty response with nothing written.
            return null;
        }

        // 输出JSON数据
        OutputStream out = response.getOutputStream();
        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out,
                "UTF-8"));
        writer.write(jsondata);
        // Closing the buffered writer flushes the UTF-8 text to the response stream; without it
        // the buffered data may never be sent.
        writer.close();
        return null;
    }

}
