/*
 * Probes a data source by running its platform's test SQL through the persistence manager for a
 * data source ID, and marks that source's connection pool unavailable if the probe throws. It runs
 * as a thread or through a direct doCheck call. The persistence manager is looked up from
 * OPSysManager on first use and cached in _pm, and postState is called before and after each
 * check.
 */
package com.neusoft.udolink.common.impl;

import com.neusoft.udolink.DBPersistenceManager;
import com.neusoft.udolink.OPSysManager;
import com.neusoft.udolink.common.datasource.OPConnectionPool;
import com.neusoft.udolink.common.dbplatform.DatabasePlatform;
import com.neusoft.uniecs.ExcAct;

/**
 * Title: DBChecker 
 * Description: 定时执行只能保证底层连接的正常，究竟上次连接的状态如何不能保证，所以必须执行一个SQL语句来判断是否真正可用。
 */

public class DBChecker extends Thread
{
	protected DBPersistenceManager _pm;
	protected String  _dsID;
	
	public DBChecker(String dsID)
	{
		_dsID=dsID;
	}
	private DatabasePlatform getPlatform()
	{
		return getPersistenceManager()==null?null:getPersistenceManager().getDatabasePlatform();
	}
	private DBPersistenceManagerImpl getPersistenceManager()
	{
		if(_pm==null)
		  _pm=OPSysManager.getInstance().getDBPersistenceManager(_dsID);
		return (DBPersistenceManagerImpl)_pm;
	}
	public synchronized void doSet()
	{
		DBPersistenceManagerImpl pm =getPersistenceManager();
		Object obj =null;
		try
		{
			obj = OPSysManager.getPoolManager().getConnectionFactory(pm.getDataSourceID());			
			// Only an OPConnectionPool factory can be marked; other factory types are left as they
			// are.
			if ( obj instanceof OPConnectionPool)
			{
				OPConnectionPool pool =(OPConnectionPool)obj;
				pool.setIsAvailable(false);
			}
		}
		catch (Exception e)
		{
			ExcAct.doHandle(e);
			
		}

	}
	protected boolean _isInProcessing=false;
	
	public boolean isInDBChecking()
	{
		return _isInProcessing;
	}
	public void run()
	{
	  doCheck();
		
	}
	public synchronized void doCheck()
	{
		// doCheck holds the lock, but isInDBChecking does not, so other threads can see that a
		// check is running; the finally block clears the flag on every exit, including the early
		// return below.
		if(isInDBChecking())
			return ;
		_isInProcessing=true;		
		try
		{			
			getPersistenceManager().postState();
			DatabasePlatform platform=getPlatform();
			if(platform==null){
				return ;
			}
			else 
			{
				String sql = platform.getTestSQL();
				_pm.executeQuery(sql,null);
			}

		}
		catch(Exception e)
		{
			// Any exception in the check, including one from postState, marks the pool
			// unavailable.
			doSet();
		}
		finally
		{
			
			_isInProcessing=false;
		    getPersistenceManager().postState();
			
		}
			
	}
	
}
