/*
 * Decides whether one monitored value passes the thresholds configured for its resource and
 * property, reading them from MonitorManager on each call. A value fails if it lacks a match for
 * the match pattern, contains a match for the notmatch pattern, or lies above max or below min.
 * Bounds are parsed into the value's own type, and a parse or comparison error counts as passing.
 */
package com.neusoft.unieap.service.monitor.threshold;

import com.neusoft.unieap.service.monitor.log.LoggerManager;
import com.neusoft.unieap.service.monitor.util.ComparableValue;
import com.neusoft.unieap.service.monitor.watch.MonitorManager;
import com.neusoft.unieap.util.I18nUtil;

import java.math.BigDecimal;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 *  Title: 阈值检查接口的默认实现<br>
 */
public class ThresholdCheckerImpl implements ThresholdChecker{
	
	/**
	 * 当前值(pv)是否在配置的阈值(resId,propId)范围内，在返回true,不在返回false
	 * @param resId  资源
	 * @param propId  属性
	 * @param pv  值
	 */
    public boolean isValid(String resId,String propId,ComparableValue pv) {


		// A missing value is never reported as out of range.
		if(pv==null) return true;
		Object value=pv.getValue();
		String max=MonitorManager.getInstance().getMax(resId,propId);
		String min=MonitorManager.getInstance().getMin(resId,propId);
		String match=MonitorManager.getInstance().getMatch(resId,propId);
		String notmatch = MonitorManager.getInstance().getNotmatch(resId,propId);
		// Blank patterns are ignored. find() needs only part of the text to match, so pattern
		// "err" accepts "disk error". An invalid pattern here is outside the try below and
		// propagates to the caller.
		if(match!=null&&!match.trim().equals("")){
			if ( !isMatch( value.toString(),match)) {
				return false;
			}
		}
		if(notmatch!=null&&!notmatch.trim().equals("")){
			if ( isMatch( value.toString(),notmatch)) {
				return false;
			}
		}
        //策略模式中，可以具体实现不同的算法。
		try{
	        // Each branch treats both bounds as inclusive: it fails only when max compares below
	        // the value or min compares above it.
	        if(value instanceof Date){
	        	if(max!=null&&!max.trim().equals("")){
	        		if(new Date(max).compareTo((Date)value)<0) return false;
	        	}
	        	if(min!=null&&!min.trim().equals("")){
	        		if(new Date(min).compareTo((Date)value)>0) return false;
	        	}
	        	return true;
	        }else if(value instanceof Float){
	        	if(max!=null&&!max.trim().equals("")){
	        		// Example: max "10.5" with value 12.0f gives a negative compareTo, so the
	        		// value fails; value 10.5f gives zero and passes.
	        		if(new Float(max).compareTo((Float)value)<0) return false;
	        	}
	        	if(min!=null&&!min.trim().equals("")){
	        		if(new Float(min).compareTo((Float)value)>0) return false;
	        	}
	        	return true;
	        }else if(value instanceof Integer){
	        	if(max!=null&&!max.trim().equals("")){
	        		if(new Integer(max).compareTo((Integer)value)<0) return false;
	        	}
	        	if(min!=null&&!min.trim().equals("")){
	        		if(new Integer(min).compareTo((Integer)value)>0) return false;
	        	}
	        	return true;
	        }else if(value instanceof Long){
	        	if(max!=null&&!max.trim().equals("")){
	        		if(new Long(max).compareTo((Long)value)<0) return false;
	        	}
	        	if(min!=null&&!min.trim().equals("")){
	        		if(new Long(min).compareTo((Long)value)>0) return false;
	        	}
	        	return true;
	        }else if(value instanceof BigDecimal){
	        	if(max!=null&&!max.trim().equals("")){
	        		if(new BigDecimal(max).compareTo((BigDecimal)value)<0) return false;
	        	}
	        	if(min!=null&&!min.trim().equals("")){
	        		if(new BigDecimal(min).compareTo((BigDecimal)value)>0) return false;
	        	}
	        	return true;
	        }else if(value instanceof String){
	        	if(max!=null&&!max.trim().equals("")){
	        		// Strings compare by character order, not numerically: with max "9", value
	        		// "10" passes because "9" sorts after "10".
	        		if(max.compareTo((String)value)<0) return false;
	        	}
	        	if(min!=null&&!min.trim().equals("")){
	        		if(min.compareTo((String)value)>0) return false;
	        	}
	        	return true;	
	        }else{
	        	// Other types are compared by their toString text in the same way.
	        	if(max!=null&&!max.trim().equals("")){
	        		if(max.compareTo(value.toString())<0) return false;
	        	}
	        	if(min!=null&&!min.trim().equals("")){
	        		if(min.compareTo(value.toString())>0) return false;
	        	}
	        	return true;	        	
	        }
		}catch(Exception e){
			// An unparsable bound, such as max "abc" for an Integer value, lands here; the error
			// is logged and the value is treated as valid.
			LoggerManager.getInstance().outputError(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.threshold.ThresholdCheckerImpl.isValid"), e);
			return true;
		}
    }
	
	/**
	 * Compiles the pattern on every call and reports whether any substring of str matches it.
	 */
	private boolean isMatch(String str,String regEx){   
        //编译正则表达式   
        Pattern p = Pattern.compile(regEx);   
        Matcher m = p.matcher(str);   
        //字符串中是否有与正则表达式相匹配的部分   
        return m.find();   
     }   
    
}
