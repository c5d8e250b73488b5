/*
 * Builds a Metadata object from a monitor configuration XML document loaded through DOMTool,
 * either from a string or from a stream. Building is lazy: getMetadata calls createMetadata on
 * first use. createMetadata reads the stores element for the store manager type, save managers,
 * stores and setup entry, then reads every res element and its prop children into ResourceConfig
 * and PropertyConfig objects. getParams and getProps turn child param and prop elements into maps
 * keyed by name and id. The document stays in a field, so a failed build is retried on the next
 * getMetadata call.
 */
package com.neusoft.unieap.service.monitor.util;

import com.neusoft.unieap.misc.DOMTool;

import java.io.InputStream;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XMLConfiguration extends Configuration {
    private Metadata metadata = null;

    private Document doc = null;

    public XMLConfiguration(String file) {
        // The document is loaded here, once; getMetadata and the build steps only read from it.
        doc = DOMTool.loadDocumentFromStr(file);
    }

    public XMLConfiguration(InputStream is) {
        doc = DOMTool.loadDocumentFromInputStream(is);
    }

    /**
     * Metadata is built on the first call and cached; every later call returns the same instance.
     * If building throws, the field is cleared again, so a later call builds again.
     */
    public Metadata getMetadata() {
        if (metadata == null) {
            try {
                createMetadata();
            } catch (RuntimeException e) {
                // createMetadata assigns the field before reading the document. Without this
                // reset, a partly filled instance would stay cached.
                metadata = null;
                throw e;
            }
        }
        return metadata;
    }

    /**
     * Each param child becomes a name-to-value entry; a repeated name keeps the last value.
     */
    private HashMap getParams(Node node) {
        HashMap params = new HashMap();
        NodeList nl = DOMTool.getMultiNodes(node, "param");
        Node param = null;
        for (int j = 0; j < nl.getLength(); j++) {
            param = nl.item(j);
            String name = DOMTool.getAttributeValue((Element) param, "name");
            String value = DOMTool.getAttributeValue((Element) param, "value");
            params.put(name, value);
        }
        return params;
    }

    private void createMetadata() {
        // Assigned first so that the steps below fill the same object that getMetadata returns.
        metadata = new Metadata();

        // stores node
        Node stores = DOMTool.getSingleNode(doc, "stores");

        // storemgr node
        Element storeMgr = DOMTool.getSingleElement(stores, "storemgr");
        metadata.setStoreManager(DOMTool.getAttributeValue(storeMgr, "type"));

        // savemgr node
        NodeList saveMgrs = DOMTool.getMultiNodes(stores, "savemgr");
        Node saveMgr = null;
        for (int i = 0; i < saveMgrs.getLength(); i++) {
            saveMgr = saveMgrs.item(i);
            String smid = DOMTool.getAttributeValue((Element) saveMgr, "id");
            String smdefault = DOMTool.getAttributeValue((Element) saveMgr,
                    "default");
            String smtype = DOMTool.getAttributeValue((Element) saveMgr, "type");
            SaveConfig sc = new SaveConfig(smid, smtype);            
            // Only the text true, in any case, marks a default. If several save managers are
            // marked, the last one wins; if none is, the default stays null.
            if (smdefault != null && smdefault.equalsIgnoreCase("true")) {
                metadata.setDefaultSavemgr(sc);
            }

            sc.setParams(getParams(saveMgr));

            metadata.addSaveMgr(smid, sc);
        }

        // store node
        NodeList storeList = DOMTool.getMultiNodes(stores, "store");
        Node store = null;
        for (int i = 0; i < storeList.getLength(); i++) {
            store = storeList.item(i);
            String smid = DOMTool.getAttributeValue((Element) store, "id");
            String smdefault = DOMTool.getAttributeValue((Element) store,
                    "default");
            StoreConfig sc = new StoreConfig(smid);
            // Same rule as for save managers: the last store marked true becomes the default.
            if (smdefault != null && smdefault.equalsIgnoreCase("true")) {
                metadata.setDefaultStore(sc);
            }

            sc.setParams(getParams(store));

            metadata.addStore(smid, sc);

        }

        // setup node
        Element setup = DOMTool.getSingleElement(stores, "setup");
        String setupStore = DOMTool.getAttributeValue(setup, "store");
        String setupTable = DOMTool.getAttributeValue(setup, "table");
        metadata.setSetupConfig(new SetupConfig(setupStore, setupTable));

        // res node
        NodeList reses = DOMTool.getMultiNodes(doc, "res");
        Node res = null;
        for (int i = 0; i < reses.getLength(); i++) {
            res = reses.item(i);
            String resid = DOMTool.getAttributeValue((Element) res, "id");
            String resstore = DOMTool.getAttributeValue((Element) res, "store");
            String restable = DOMTool.getAttributeValue((Element) res, "table");
            String savemgr = DOMTool.getAttributeValue((Element) res, "savemgr");
            String resmonitor = DOMTool.getAttributeValue((Element) res,
                    "monitor");
            ResourceConfig rc = new ResourceConfig(resid, resmonitor);
            // The raw store attribute is kept; ResourceConfig.getStoreId resolves an empty one to
            // the default store when it is read.
            rc.setStoreId(resstore);
            rc.setTableName(restable);
            rc.setSavemgr(savemgr);

            // prop node
            rc.setProps(getProps(res));

            // A repeated resource id replaces the earlier resource.
            metadata.addResource(resid, rc);
        }
    }

    private HashMap getProps(Node res) {
        HashMap propsMap = new HashMap();
        NodeList props = DOMTool.getMultiNodes(res, "prop");
        Node prop = null;
        for (int i = 0; i < props.getLength(); i++) {
            prop = props.item(i);
            String pid = DOMTool.getAttributeValue((Element) prop, "id");
            String ptitle = DOMTool.getAttributeValue((Element) prop, "title");
            String pfield = DOMTool.getAttributeValue((Element) prop, "field");
            String pdatatype = DOMTool.getAttributeValue((Element) prop,
                    "datatype");
            String pproxy = DOMTool.getAttributeValue((Element) prop, "proxy");
            PropertyConfig pc = new PropertyConfig(pid, ptitle, pfield);
            pc.setDatatype(pdatatype);
            pc.setProxy(pproxy);
            // A repeated prop id within one res replaces the earlier property.
            propsMap.put(pid, pc);
        }
        return propsMap;
    }
}
