/*
 * Lets a scheduled job start on a coin toss, printing the drawn value before the check.
 */
package com.neusoft.unieap.example.jobscheduling;

import com.neusoft.unieap.comp.jobscheduling.IEAPJobCondition;

import org.quartz.JobExecutionContext;

/**
 * 这个类实现对canExcute的重载。
 * 当满足一定条件则启动job
 */

public class EAPJobConditionImpl implements IEAPJobCondition {

	// 例子中使用随机值来控制job是否可启动
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.neusoft.unieap.comp.jobscheduling.IEAPJobCondition#canExcute(org.quartz.JobExecutionContext)
	 */
	public boolean canExcute(JobExecutionContext context) {
		double d = Math.random();
		System.out.println("d=" + d);
		// Math.random lies in [0,1), so 0.5 or 0.31 blocks the job and 0.73 lets it start.
		if (d <= 0.5)
			return false;
		return true;

	}

}
