/*
 * Builds MonitorError objects for an error code, filling that code's message template from a
 * static map.
 */
package com.neusoft.unieap.service.monitor.error;

import java.util.HashMap;

public class ErrorProviderImpl implements IErrorProvider
{
	private static HashMap msgs =null;
	
	static
	{
		msgs = new HashMap();
		// Each % in a template marks where the next key is inserted, in order.
		msgs.put(LOAD_RUN_PARAM_ERROR1,new String("读取运行期配置表%出错"));
	}

	public IError getError(String code,String[] keys,Throwable e)
	{
		return new MonitorError(code,getMessage(code,keys),e);
	}
	
	public IError getError(String code,String[] keys)
	{
		return new MonitorError(code,getMessage(code,keys));
	}
	
	private String getMessage(String code,String[] keys)
	{
		return analyseMessage((String)msgs.get(code),keys);
	}
	
	/**
	 * Splits the template on % and appends key i after piece i. Extra keys are dropped. For
	 * example, "A%B" with ["x"] gives "AxB".
	 */
	private String analyseMessage(String message,String[] keys)
	{
		String m = new String("");
		String [] pieces = message.split("%");
		for(int i=0;i<pieces.length;i++)
		{
			m = m.concat(pieces[i]);
			if(i<keys.length)
				m = m.concat(keys[i]);
		}
		
		return m;
	}
	
}
