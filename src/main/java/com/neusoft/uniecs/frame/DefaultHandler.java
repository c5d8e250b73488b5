/*
 * Fallback handler that prints the exception's stack trace to the ExcAct.err stream.
 */
package com.neusoft.uniecs.frame;

import com.neusoft.uniecs.ExcAct;
import com.neusoft.uniecs.ExcHandler;

public class DefaultHandler implements ExcHandler
{
	public void execute(Throwable e)
	{
		e.printStackTrace(ExcAct.err);
	}
}
