/*
 * Turns filter conditions into SQL by replacing attribute names with the full names from the
 * metadata, and runs queries between two callbacks. convertSQL sends EAP filters to
 * EAPFilterParser and other strings to convertToSql. That method upper-cases text outside single
 * quotes and splits it on OR, then on AND. convertUnit then rewrites each piece using
 * indexOfName's whole-word match.
 */
package com.neusoft.udolink.dataexpress.impl;

import com.neusoft.udolink.DBPersistenceManager;
import com.neusoft.udolink.OPException;
import com.neusoft.udolink.PersistenceManager;
import com.neusoft.udolink.common.expression.EAPFilterParser;
import com.neusoft.udolink.common.impl.QueryImpl;
import com.neusoft.udolink.common.metadata.DataSetMetaData;
import com.neusoft.udolink.common.metadata.MetaData;
import com.neusoft.udolink.common.metadata.MetaDataImpl;
import com.neusoft.udolink.common.metadata.MetaDataManager;
import com.neusoft.udolink.dataexpress.DataSetQuery;
import com.neusoft.util.StrTool;

public class DataSetQueryImpl extends QueryImpl implements DataSetQuery {


    protected String _sql;
    public DataSetQueryImpl() {
        super();
    }
    public DataSetQueryImpl(PersistenceManager persistenceManager) {
        super(persistenceManager);
    }
    public DataSetQueryImpl(DBPersistenceManager persistenceManager) {
        super(persistenceManager);
    }
    /**
     * The metadata is looked up in MetaDataManager by the bundle name after the superclass
     * constructor runs.
     */
    public DataSetQueryImpl( DBPersistenceManager persistenceManager,String metaDataBundleName) {
        super(persistenceManager, metaDataBundleName);
        _metaData = MetaDataManager.getInstance().getDataSetMetaData(metaDataBundleName);
    }
    /**
     * The callback runs with true before the query and with false and the result after it; if
     * super.execute throws, the second call is skipped.
     */
    public Object execute() throws OPException {
          invokeCallback(true, null);
        Object result = super.execute();
        invokeCallback(false, result);
        return result;
    }

    public DataSetMetaData getDataSetMetaData() {
        return _metaData;
    }
    /**
     * Null cond or metadata gives null. The condition is upper-cased outside single-quoted
     * values, so attribute names match regardless of case.
     */
    public String convertToSql(String cond, MetaData metaData) {

        if(cond==null || metaData==null)
            return null;

        MetaDataImpl md = (MetaDataImpl) metaData;

        int iOr=0, iEnd=0;
        String sCondition;

        cond.trim();
        sCondition="";

        cond = upperOutsideQuotes(cond);

        // Word boundaries keep names such as ORDER_NO from splitting. A piece's trailing spaces
        // stay, so "a=1 and b=2" comes back as "A=1  AND B=2", with two spaces, when neither A nor
        // B is an attribute.
        String[] sOrs=cond.split("\\bOR\\b");
        for(int i=0; i<sOrs.length; i++) {
      if(i>0)
       sCondition += " OR ";

            String[] sAnds=sOrs[i].split("\\bAND\\b");

            for(int j=0; j<sAnds.length; j++) {
        if(j>0)
         sCondition += " AND ";

                sCondition += convertUnit(sAnds[j],metaData);
            }
        }
        return sCondition;
    }

    /**
     * Expects upper-case text, as convertToSql supplies, and upper-cases the attribute names for
     * the comparison; if ID's full name is T.ID, "ID=1" becomes "T.ID=1".
     */
    public String convertUnit(String unit, MetaData metaData) {
        int iIndex;
        String sIndex;
        unit.trim();
        // An empty unit, or one of spaces only, comes back empty.
        while(unit.length()>0 && unit.charAt(0)==' ') {
            unit=unit.substring(1);
        }

        // only the first matching attribute name is replaced by its full name
        for(int i=0; i<metaData.getAttrCount(); i++) {
            iIndex=-1;

            sIndex=metaData.getAttribute(i).getAttrName().toUpperCase();
         // Matching is by whole name in attribute order, so ID does not match inside USERID.
         if((iIndex=indexOfName(unit, sIndex))>=0) {
                return unit.substring(0,iIndex) + metaData.getAttribute(i).getFullName()
                    + unit.substring(iIndex+sIndex.length());
            }
        }
        return unit;
    }

    /**
     * Strings failing isValidStr come back unchanged.
     */
    protected String convertSQL(String str,MetaData metaData) {
        if(!isValidStr(str))
            return str;
        if( isEAPFilter(str) )
            return new EAPFilterParser(getClassName(),str).parse();
         else
            return this.convertToSql(str,metaData);
    }

    /**
     * Each single quote toggles the quoted state, so text between a pair of quotes keeps its case:
     * "name='Ab'" becomes "NAME='Ab'".
     */
    private static String upperOutsideQuotes(String s) {
        StringBuffer sb = new StringBuffer(s.length());
        boolean quoted = false;
        for (int k = 0; k < s.length(); k++) {
            char c = s.charAt(k);
            if (c == '\'')
                quoted = !quoted;
            sb.append(quoted ? c : Character.toUpperCase(c));
        }
        return sb.toString();
    }

    /**
     * A match counts only if the characters on both sides are not letters, digits or underscores;
     * in "USERID=1" the search for ID finds position 4, rejects it because R precedes it, and
     * resumes one place later.
     */
    private static int indexOfName(String unit, String name) {
        int k = unit.indexOf(name);
        while (k >= 0) {
            int e = k + name.length();
            boolean before = k == 0 || !(Character.isLetterOrDigit(unit.charAt(k - 1)) || unit.charAt(k - 1) == '_');
            boolean after = e >= unit.length() || !(Character.isLetterOrDigit(unit.charAt(e)) || unit.charAt(e) == '_');
            if (before && after)
                return k;
            k = unit.indexOf(name, k + 1);
        }
        return -1;
    }




}
