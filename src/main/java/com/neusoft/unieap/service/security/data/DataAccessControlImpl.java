/*
 * Rewrites a SQL query so that it passes the current user's row and column filters.
 * getAuthorizedSQL returns the input unchanged when TableRepository has no column tables and no
 * row tables; otherwise it takes the Person from the current AppContext and runs the SQL through
 * the DataFilterImpl singleton, first its query filter and then its column filter. The other
 * interface methods return null.
 */
package com.neusoft.unieap.service.security.data;

import com.neusoft.udolink.accesscontrol.DataAccessControl;
import com.neusoft.unieap.bl.context.AppContext;
import com.neusoft.unieap.bl.context.AppContextContainer;
import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.service.org.Person;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DataAccessControlImpl implements DataAccessControl
{
    protected Log log = LogFactory.getLog(SystemConfig.logCatagroy);

    /**
     * Public static switch shared by all instances; when it is true, each filtered statement is
     * printed to standard output.
     */
    public static boolean isDebug = false;

    public DataAccessControlImpl()
    {
    }

    public String getAuthorizedSQL(String sSourceSQL)
    {
        // Nothing to filter when no column or row tables are registered
        if (TableRepository.getColTables() == null || TableRepository.getColTables().size() == 0)
        {
            // Both lists must be empty to skip filtering, so registered column tables with no row
            // tables still go on to the filters.
            if (TableRepository.getRowTables() == null || TableRepository.getRowTables().size() == 0)
            {
                return sSourceSQL;
            }
        }
        DataFilterImpl dataFilter = DataFilterImpl.getInstance();
        Person userObj = null;
        if (getContext() != null){
            userObj = getContext().getPerson();
        }
        try {
            // With no context, no person or no filter instance, the SQL comes back unfiltered.
            if (userObj != null && dataFilter != null) {
                sSourceSQL = dataFilter.doQueryFilter(sSourceSQL, userObj);
                sSourceSQL = dataFilter.doColFilter(sSourceSQL, userObj);
                if (isDebug)
                    System.out.println("sSourceSQL=" + sSourceSQL);
            }
        } catch (Exception e) {
            LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
            // A failure in either filter is logged and rethrown as an unchecked exception, so the
            // caller gets no SQL rather than the unfiltered text.
            throw new IllegalStateException("Data filtering of the SQL statement failed", e);
        }
        return sSourceSQL;
    }

    private AppContext getContext()
    {
        return AppContextContainer.getAppContext();
    }

    public List getUnAuthorizedColumns(String tableCol)
    {
        return null;
    }

    public List getUnAuthorizedColumns(String[] tableCols)
    {
        return null;
    }

	public String getAuthorizedUpdateSQL(String sql)
	{
		return null;
	}

	public String getAuthorizedInsertSQL(String sql)
	{
		return null;
	}

	public String getAuthorizedDeleteSQL(String sql)
	{
		return null;
	}
}
