/*
 * Reads a monitoring configuration XML document into a Metadata object. A constructor loads the
 * document once, and getMetadata builds the Metadata lazily by walking it: the monitor root's
 * debug and bundle attributes, then the stores section (log folder, store manager, save managers,
 * stores, setup, relation), then the cells section (warn handler, warn checker, column data), and
 * finally the res elements with their props and filters. If a required element is absent, the code
 * logs an error and throws IllegalArgumentException; a res or prop without an id is logged and
 * skipped. Parsing also changes shared singletons: the LoggerManager's console flag and folder,
 * and MetadataHelper's i18n flag.
 */
package com.neusoft.unieap.service.monitor.conf;

import com.neusoft.unieap.misc.DOMTool;
import com.neusoft.unieap.service.monitor.log.LoggerManager;
import com.neusoft.unieap.service.monitor.util.MetadataHelper;
import com.neusoft.unieap.util.I18nUtil;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Each instance holds one loaded document and the Metadata built from it.
 */
public class XMLConfiguration extends Configuration{
    /**
     * The shared LoggerManager instance, used here for error and info messages; createMetadata
     * also sets the log folder through getInstance().
     */
    private LoggerManager logger = LoggerManager.getInstance();
    private Metadata metadata = null;
    /**
     * Set only by a constructor and then only read, so a later getMetadata call after a failure
     * walks the same document again without reloading input.
     */
    private Document doc = null;
    public XMLConfiguration(String file){
    	// The document is loaded here, at construction; getMetadata only walks the loaded tree.
    	doc = DOMTool.loadDocumentFromStr(file);
    }
    public XMLConfiguration(InputStream is){
    	// Same as the string constructor, but the document comes from the given stream.
    	doc = DOMTool.loadDocumentFromInputStream(is);
    }
    /**
     * The metadata is built on the first call and returned as is afterwards. If createMetadata
     * throws, the field is cleared again, so a later call parses again and meets the same error.
     */
    public Metadata getMetadata(){
        if(metadata==null){
            try{
                createMetadata();
            }catch(RuntimeException e){
                metadata = null;
                throw e;
            }
        }
        return metadata;
    }
    
    /**
     * Collects the name and value attributes of each param child of the node into a new map. If
     * two params share a name, the later one replaces the earlier, because HashMap.put overwrites.
     * With no param children, the result is an empty map.
     */
    private HashMap getParams(Node node){
        HashMap params = new HashMap();
        NodeList nl = DOMTool.getMultiNodes(node,"param");
        Node param = null; String name;String value;
        for(int j=0;j<nl.getLength();j++){
            param = nl.item(j);
            name = DOMTool.getAttributeValue((Element)param,"name");
            value= DOMTool.getAttributeValue((Element)param,"value");
            params.put(name,value);
        }
        return params;
    }
    
    /**
     * Builds the Metadata in a fixed order, and later steps depend on earlier ones. Logger
     * settings are applied before any store checks, and properties are attached to a resource
     * before its filters look them up. The first missing required element stops the build with an
     * exception.
     */
    private void createMetadata(){
        // The field is assigned before any parsing, so a failure part way through would leave a
        // half-filled object; getMetadata clears it when an exception escapes.
        metadata = new Metadata();
        Element root = DOMTool.getSingleElement(doc, "monitor");
        //set debug state
        String debug = DOMTool.getAttributeValue(root,"debug");
        // Can only switch console output on, and the match ignores case, so "TRUE" also works. A
        // missing or other value leaves the logger as it was.
        if(debug!=null&&debug.equalsIgnoreCase("true")) 
        	logger.setNeedConsole(true);
        //set i18n bundle
        String bundle = DOMTool.getAttributeValue(root,"bundle");
        metadata.setBundle(bundle);
        // The bundle is stored even when blank, but i18n is enabled only for a non-blank value; "
        // " is stored yet does not enable it.
        if(bundle!=null&&!bundle.trim().equals("")) 
        	MetadataHelper.getInstance().setI18n(true);
        //set log folder
        Node stores = DOMTool.getSingleNode(doc, "stores");
        Element log = DOMTool.getSingleElement(stores, "log");
        // Each required element is checked the same way: an error is logged, then an
        // IllegalArgumentException is thrown. Both messages join a localized prefix, the path of
        // the missing element, and a localized suffix.
        if(log==null){
            logger.outputError(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.conf.XMLConfiguration.createMetadata1")+" monitor->stores->log"+I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.conf.XMLConfiguration.createMetadata2"));
            throw new IllegalArgumentException(I18nUtil.getExceptionMessage("platform.com.neusoft.unieap.service.monitor.XMLConfiguration.createMetadata1")+" monitor->stores->log"+I18nUtil.getExceptionMessage("platform.com.neusoft.unieap.service.monitor.XMLConfiguration.createMetadata2"));
        }
        String logfolder = DOMTool.getAttributeValue(log,"folder");
        metadata.setLogfolder(logfolder);
        // Sets the folder on the shared logger, so it affects every user of LoggerManager, not
        // only this configuration.
        LoggerManager.getInstance().setFolder(logfolder);
        //set storemanager type
        Element storeMgr = DOMTool.getSingleElement(stores, "storemgr");
        if(storeMgr==null){
            logger.outputError(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.conf.XMLConfiguration.createMetadata1")+" monitor->stores->storemgr"+I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.conf.XMLConfiguration.createMetadata2"));
            throw new IllegalArgumentException(I18nUtil.getExceptionMessage("platform.com.neusoft.unieap.service.monitor.XMLConfiguration.createMetadata1")+" monitor->stores->storemgr"+I18nUtil.getExceptionMessage("platform.com.neusoft.unieap.service.monitor.XMLConfiguration.createMetadata2"));
        }
        metadata.setStoreManager(DOMTool.getAttributeValue(storeMgr, "type"));
        NodeList saveMgrs = DOMTool.getMultiNodes(stores, "savemgr");
        // A null list and an empty list are both treated as no savemgr declared.
        if(saveMgrs==null||saveMgrs.getLength()==0) {
        	logger.outputError(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.conf.XMLConfiguration.createMetadata1")+" monitor->stores->savemgr"+I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.conf.XMLConfiguration.createMetadata2"));
            throw new IllegalArgumentException(I18nUtil.getExceptionMessage("platform.com.neusoft.unieap.service.monitor.XMLConfiguration.createMetadata1")+" monitor->stores->savemgr"+I18nUtil.getExceptionMessage("platform.com.neusoft.unieap.service.monitor.XMLConfiguration.createMetadata2"));
        }
        Node saveMgr = null;String smid;String smdefault;String smtype;SaveConfig sc;
        for(int i=0;i<saveMgrs.getLength();i++){
            saveMgr = saveMgrs.item(i);
            smid = DOMTool.getAttributeValue((Element)saveMgr, "id");
            smdefault = DOMTool.getAttributeValue((Element)saveMgr, "default");
            smtype = DOMTool.getAttributeValue((Element)saveMgr, "type");
            sc = new SaveConfig(smid,smtype);
            // A savemgr is made default if its default attribute is "true" in any case, or if it
            // is the only one. One savemgr with no default attribute becomes the default. With
            // three savemgrs where only the second has default="true", only the second is passed
            // to setDefaultSavemgr. If several are marked, the setter is called for each in
            // document order.
            if((smdefault!=null&&smdefault.equalsIgnoreCase("true"))
                     ||saveMgrs.getLength()==1){
                metadata.setDefaultSavemgr(sc);
            }
            // Parameters come from the param children of this savemgr element only.
            sc.setParams(getParams(saveMgr));
            // Registered under its id attribute, as read from the element.
            metadata.addSaveMgr(smid, sc);
        }
        
        // The same list and default rules as for savemgr apply to store elements.
        NodeList storeList = DOMTool.getMultiNodes(stores, "store");
        if(storeList==null||storeList.getLength()==0){
            logger.outputError(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.conf.XMLConfiguration.createMetadata1")+" monitor->stores->store"+I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.conf.XMLConfiguration.createMetadata2"));
            throw new IllegalArgumentException(I18nUtil.getExceptionMessage("platform.com.neusoft.unieap.service.monitor.XMLConfiguration.createMetadata1")+" monitor->stores->store"+I18nUtil.getExceptionMessage("platform.com.neusoft.unieap.service.monitor.XMLConfiguration.createMetadata2"));
        }
        StoreConfig sc2;
        Node store=null;
        for(int i=0;i<storeList.getLength();i++){
            store = storeList.item(i);
            smid= DOMTool.getAttributeValue((Element)store, "id");
            smdefault= DOMTool.getAttributeValue((Element)store, "default");
            sc2 = new StoreConfig(smid);
            // If this is the only store, it becomes the default even without default="true".
            if((smdefault!=null&&smdefault.equalsIgnoreCase("true"))
                    ||storeList.getLength()==1){
                metadata.setDefaultStore(sc2);
            }
            sc2.setParams(getParams(store));
            metadata.addStore(smid,sc2);
        }
        
        Element setup = DOMTool.getSingleElement(stores, "setup");
        if(setup==null) {
            logger.outputError(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.conf.XMLConfiguration.createMetadata1")+" monitor->stores->setup"+I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.conf.XMLConfiguration.createMetadata2"));
            throw new IllegalArgumentException(I18nUtil.getExceptionMessage("platform.com.neusoft.unieap.service.monitor.XMLConfiguration.createMetadata1")+" monitor->stores->setup"+I18nUtil.getExceptionMessage("platform.com.neusoft.unieap.service.monitor.XMLConfiguration.createMetadata2"));
        }
        String setupStore = DOMTool.getAttributeValue(setup, "store");
        String setupTable = DOMTool.getAttributeValue(setup, "table");
        // The setup store and table are stored as plain strings; they are not matched against the
        // declared stores here.
        metadata.setSetupConfig(new SetupConfig(setupStore,setupTable));
        
        Element relation = DOMTool.getSingleElement(stores, "relation");
        if(relation==null){
            logger.outputError(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.conf.XMLConfiguration.createMetadata1")+" monitor->stores->relation"+I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.conf.XMLConfiguration.createMetadata2"));
            throw new IllegalArgumentException(I18nUtil.getExceptionMessage("platform.com.neusoft.unieap.service.monitor.XMLConfiguration.createMetadata1")+" monitor->stores->relation"+I18nUtil.getExceptionMessage("platform.com.neusoft.unieap.service.monitor.XMLConfiguration.createMetadata2"));
        }
        String relationStore = DOMTool.getAttributeValue(relation, "store");
        String relationTable = DOMTool.getAttributeValue(relation, "table");
        metadata.setRelationConfig(new RelationConfig(relationStore,relationTable));
        
        Node cells = DOMTool.getSingleNode(doc, "cells");
        Element warnhandler = DOMTool.getSingleElement(cells,"warnhandler");
        if(warnhandler==null){
            logger.outputError(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.conf.XMLConfiguration.createMetadata1")+" monitor->cells->warnhandler"+I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.conf.XMLConfiguration.createMetadata2"));
            throw new IllegalArgumentException(I18nUtil.getExceptionMessage("platform.com.neusoft.unieap.service.monitor.XMLConfiguration.createMetadata1")+" monitor->cells->warnhandler"+I18nUtil.getExceptionMessage("platform.com.neusoft.unieap.service.monitor.XMLConfiguration.createMetadata2"));
        }
        metadata.setWarnHandler(DOMTool.getAttributeValue(warnhandler, "type"));
        
        Element warnchecker = DOMTool.getSingleElement(cells,"warnchecker");
        if(warnchecker==null){
            logger.outputError(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.conf.XMLConfiguration.createMetadata1")+" monitor->cells->warnchecker "+I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.conf.XMLConfiguration.createMetadata2"));
            throw new IllegalArgumentException(I18nUtil.getExceptionMessage("platform.com.neusoft.unieap.service.monitor.XMLConfiguration.createMetadata1")+" monitor->cells->warnchecker "+I18nUtil.getExceptionMessage("platform.com.neusoft.unieap.service.monitor.XMLConfiguration.createMetadata2"));
        }
        metadata.setWarnChecker(DOMTool.getAttributeValue(warnchecker, "type"));
        
        NodeList coldatas = DOMTool.getMultiNodes(cells, "coldata");
        // Column data is optional. A null list logs an informational message instead of failing,
        // and an empty list adds nothing.
        if(coldatas!=null){
            Node coldata=null;
            String id;String title;String type;
            for(int i=0;i<coldatas.getLength();i++){
                coldata = coldatas.item(i);
                id = DOMTool.getAttributeValue((Element)coldata,"id");
                title = DOMTool.getAttributeValue((Element)coldata,"title");
                type = DOMTool.getAttributeValue((Element)coldata,"type");
                metadata.addColdata(id, title, type);
            }
        }else{
            logger.outputMessage(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.conf.XMLConfiguration.createMetadata2")+"monitor->cells->coldata,"+I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.conf.XMLConfiguration.createMetadata3"),this);
        }
        
        NodeList reses = DOMTool.getMultiNodes(doc, "res");
        // Only an informational message; parsing carries on to the loop.
        if(reses==null||reses.getLength()==0){
        logger.outputMessage(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.conf.XMLConfiguration.createMetadata4")+"",this);
        }
        Node res = null;String resid;String title;String resstore;
        String restable;ResourceConfig rc;
        String resmonitor;String savemgr;MonitorConfig mc;Node filter;
        String propid;String match;String thread;
        for(int i=0;i<reses.getLength();i++){
            res = reses.item(i);
            resid= DOMTool.getAttributeValue((Element)res, "id");
            // A res without an id is logged with its 1-based position and skipped, so the third
            // res element is reported as 3. It is then absent from the metadata.
            if(resid==null||resid.equals("")) {
                logger.outputError(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.conf.XMLConfiguration.createMetadata5")+(i+1)+I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.conf.XMLConfiguration.createMetadata6")+"id");
                continue;
            }
            title = DOMTool.getAttributeValue((Element)res, "title");
            resstore = DOMTool.getAttributeValue((Element)res, "store");
            restable = DOMTool.getAttributeValue((Element)res, "table");
            savemgr = DOMTool.getAttributeValue((Element)res, "savemgr");
            resmonitor = DOMTool.getAttributeValue((Element)res, "monitor");
            thread = DOMTool.getAttributeValue((Element)res, "thread");
            rc = new ResourceConfig(resid,title);
            // A non-blank monitor attribute creates a MonitorConfig from the attribute's value. A
            // monitor child element, handled below, replaces it.
            if(resmonitor!=null&&!resmonitor.trim().equals("")) rc.setMonitor(new MonitorConfig(resmonitor));
            rc.setStoreId(resstore);
            rc.setTableName(restable);
            rc.setSavemgr(savemgr);
            // Only "true" in any case enables threading; a missing attribute gives false, because
            // equalsIgnoreCase(null) returns false.
            rc.setThread("true".equalsIgnoreCase(thread));
            Node monitor = DOMTool.getSingleElement(res,"monitor");
            // When present, the child monitor element takes precedence over the attribute: its
            // type and param children form the MonitorConfig that is set last.
            if(monitor!=null){
                mc = new MonitorConfig(DOMTool.getAttributeValue((Element)monitor, "type"));
                mc.setParams(getParams(monitor));
                rc.setMonitor(mc);
            }
            // Properties must be set before the filter loop, because each filter is attached to a
            // property looked up by its propid.
            rc.setProps(getProps(res,resid));
            NodeList filters = DOMTool.getMultiNodes(res, "filter");
            for(int j=0;j<filters.getLength();j++){
                filter = filters.item(j);
                propid = DOMTool.getAttributeValue((Element)filter, "propid");
                match = DOMTool.getAttributeValue((Element)filter, "match");
                // A filter with no match text, or an empty one, is skipped and adds nothing.
                if(match==null||match.equals("")) continue;
                // Adds the match text as a filter on the property named by propid within this
                // resource.
                rc.getPropertyConfig(propid).addFilter(match);
            }
            // Registered under its id once its monitor, properties and filters are all in place.
            metadata.addResource(resid, rc);
        }
    }
    
    /**
     * Builds a map from prop id to PropertyConfig for one resource. resid is used only in log
     * messages. A prop without an id is logged and skipped. Every other attribute is passed on as
     * the raw string read from the element.
     */
    private Map getProps(Node res,String resid){
        Map propsMap = new Hashtable();
        String pid;String ptitle;String pfield;String pdatatype;Node prop;
        String max;String min;String match;String notmatch;String coldata;
        String pproxy;String maxlength;
        PropertyConfig pc;
        NodeList props = DOMTool.getMultiNodes(res, "prop");
        // With no prop elements, the method logs a message and returns a new empty HashMap, not
        // the Hashtable used when props exist.
        if(props==null||props.getLength()==0){
            logger.outputMessage(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.conf.XMLConfiguration.getProps1")+resid+I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.conf.XMLConfiguration.getProps2"),this);
            return new HashMap();
        }
        for(int i=0;i<props.getLength();i++){
            prop = props.item(i);
            pid = DOMTool.getAttributeValue((Element)prop, "id");
            // A prop with no id, or an empty one, is logged with the resource id and left out of
            // the map.
            if(pid==null||pid.equals("")) {
                logger.outputError(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.conf.XMLConfiguration.getProps1")+resid+I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.conf.XMLConfiguration.getProps3")+"id(props)");
                continue;
            }
            ptitle = DOMTool.getAttributeValue((Element)prop, "title");
            pfield = DOMTool.getAttributeValue((Element)prop, "field");
            pdatatype = DOMTool.getAttributeValue((Element)prop, "datatype");
            pproxy = DOMTool.getAttributeValue((Element)prop, "proxy");
            max = DOMTool.getAttributeValue((Element)prop, "max");
            min = DOMTool.getAttributeValue((Element)prop, "min");
            match = DOMTool.getAttributeValue((Element)prop, "match");
            notmatch = DOMTool.getAttributeValue((Element)prop, "notmatch");
            coldata = DOMTool.getAttributeValue((Element)prop, "coldata");
            maxlength = DOMTool.getAttributeValue((Element)prop, "maxlength");
            // Values such as max, min and maxlength stay strings here; any conversion is left to
            // PropertyConfig.
            pc = new PropertyConfig(pid,ptitle,pfield);
            pc.setDatatype(pdatatype);
            pc.setProxy(pproxy);
            pc.setMax(max);
            pc.setMin(min);
            pc.setMatch(match);
            pc.setNotmatch(notmatch);
            pc.setColdatas(coldata);
            pc.setMaxlength(maxlength);
            // If two props share an id, the later one replaces the earlier in the map.
            propsMap.put(pid, pc);
        }
        return propsMap;
    }
 
}
