/*
 * Implements DataAccessControl by passing SQL through DataFilterImpl for the Person held in the
 * current AppContext: the row filter runs first and its output goes to the column filter. Both
 * column-listing methods return null.
 */
package com.neusoft.unieap.service.security.data;

import com.neusoft.udolink.accesscontrol.DataAccessControl;
import com.neusoft.unieap.bl.context.AppContext;
import com.neusoft.unieap.bl.context.AppContextContainer;
import com.neusoft.unieap.service.org.Person;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DataAccessControlImpl implements DataAccessControl{
	protected Log log = LogFactory.getLog("com.neusoft.unieap.service.security.data");
	/**
	 * When set, each rewritten statement is printed to standard output.
	 */
	public static boolean isDebug = false;
	
	public DataAccessControlImpl(){
	}

	public String getAuthorizedSQL(String sourceSQL) {
		// When TableRepository holds neither column-filter nor row-filter tables, the SQL is
		// returned unchanged without looking up a person.
		if((TableRepository.getColTables()==null || TableRepository.getColTables().size() ==0)
				&& (TableRepository.getRowTables()==null || TableRepository.getRowTables().size() ==0)){//表中没有要进行各的表，则不进行处理，直接返回sourceSQL
			return sourceSQL;
		}
		DataFilterImpl df = DataFilterImpl.getInstance();
		Person person = null;
		String strSql = sourceSQL;
        // With no AppContext, or no person in it, the SQL passes through unfiltered.
        if(getContext() != null)
            person = getContext().getPerson();
		try{
			if(person != null && df != null){
				strSql = df.doQueryFilter(sourceSQL, person);
				strSql = df.doColFilter(strSql, person);
				if(isDebug)
					System.out.println("sSourceSQL="+strSql);
			}
		}catch(Exception ex){
			ex.printStackTrace();
			// Any filter failure is printed and rethrown unchecked, so the caller gets an
			// exception instead of unfiltered SQL.
			throw new RuntimeException(ex);
		}
		return strSql;		
	}
	
    private AppContext getContext(){
        return AppContextContainer.getAppContext();
    }

	public List getUnAuthorizedColumns(String sourceSQL) {
		return null;
	}

	public List getUnAuthorizedColumns(String[] arg0) {
		return null;
	}

}
