/*
 * Dispatches numbered events to handler methods named reg plus a number, found by reflection on a
 * given class and on TypeScheme. The constructor reads the mode and collects each class's valid
 * reg methods once. handle then uses the mode to pick which list to search and which object to
 * call on, turns the number into a method name, and invokes it with the event. Any failure is
 * logged and swallowed.
 */
package com.neusoft.uniecs.frame;

import com.neusoft.uniecs.ExcAct;
import com.neusoft.uniecs.ExcConst;
import com.neusoft.uniecs.ExcEvent;
import com.neusoft.uniecs.TypeScheme;

public class SchemeSuite {
	private java.util.Vector regs = new java.util.Vector();
	/**
	 * TypeScheme's valid reg methods; stays empty when cls is TypeScheme itself.
	 */
	private java.util.Vector sregs = new java.util.Vector();
	/**
	 * Fresh TypeScheme that TypeScheme's handlers run on; stays null when cls is TypeScheme, where
	 * handle never reads it.
	 */
	private TypeScheme ts = null;
	private Class cls = null;
	private int mode;
	
	
	public SchemeSuite(Class theClass) {
		cls = theClass;
		try {
			// The field is read off the object from ExcAct.getSet().getTypeScheme(), not a new
			// instance; a missing or inaccessible field falls back to TypeScheme.defaultMode.
			java.lang.reflect.Field field = cls.getField("mode");
			mode = field.getInt(ExcAct.getSet().getTypeScheme());
		}
		catch(NoSuchFieldException exp) {
			ExcUmpire.out(exp, 0, cls.getName().concat("类中不存在成员变量mode"), "用缺省模式代替");
			mode = TypeScheme.defaultMode;
		}
		catch(IllegalAccessException exp) {
			ExcUmpire.out(exp, 0, cls.getName().concat("类中取mode值失败"), "用缺省模式代替");
			mode = TypeScheme.defaultMode;
		}
		regs = getValidRegs(cls);
		// Skipped for TypeScheme itself, since regs already holds its methods.
		if (cls != _getClass("com.neusoft.uniecs.TypeScheme")) {
			sregs = getValidRegs(_getClass("com.neusoft.uniecs.TypeScheme"));
			ts = new TypeScheme();
		}
	}
	
	private java.util.Vector getValidRegs(Class cls) {
		java.util.Vector vec = new java.util.Vector();
		java.lang.reflect.Method[] methods = cls.getMethods();
		for(int i = 0; i < methods.length; i ++)
			if(isPublicRegMethod(methods[i]))
				vec.addElement(methods[i]);
		return vec;
	}
	public void handle(int iHandle, ExcEvent event) {
		// Class identity test, so only TypeScheme itself takes this branch and ignores mode; a
		// mode matching no case below runs no handler.
		if (cls == _getClass("com.neusoft.uniecs.TypeScheme"))
			invoke(iHandle, event, regs, ExcAct.getSet().getTypeScheme());			
		else
			switch(mode)
			{
			// Only the cls handler runs.
			case ExcConst.SCHEME_COVER_MODE:
				invoke(iHandle, event, regs, ExcAct.getSet().getTypeScheme());
				break;
			// Only TypeScheme's handler runs, on ts.
			case ExcConst.SCHEME_UNUSED_MODE:
				invoke(iHandle, event, sregs, ts);
				break;
			// Always runs the handler from cls, then runs TypeScheme's only when cls has no
			// regN for this number.
			case ExcConst.SCHEME_CUS_MODE:
				invoke(iHandle, event, regs, ExcAct.getSet().getTypeScheme());
				invoke(iHandle, event, regs, sregs, ts);
				break;
			// The mirror of the case above: TypeScheme's handler first, then the cls handler only when
			// TypeScheme has none.
			case ExcConst.SCHEME_DEF_MODE:
				invoke(iHandle, event, sregs, ts);
				invoke(iHandle, event, sregs, regs, ExcAct.getSet().getTypeScheme());
				break;
			// These two run both handlers, differing only in which goes first.
			case ExcConst.SCHEME_CUS_DEF_MODE:
				invoke(iHandle, event, regs, ExcAct.getSet().getTypeScheme());
				invoke(iHandle, event, sregs, ts);
				break;
			case ExcConst.SCHEME_DEF_CUS_MODE:
				invoke(iHandle, event, sregs, ts);
				invoke(iHandle, event, regs, ExcAct.getSet().getTypeScheme());
				break;
			}
	}
	
	/**
	 * For example, 7 gives "reg7", the only spelling isValidName admits for that number.
	 */
	private String getMethodName(int iHandle) {
		return new String("reg".concat(String.valueOf(iHandle)));
	}
	
	private java.lang.reflect.Method isContain(int iHandle, java.util.Vector vec) {
		java.lang.reflect.Method m = null;
		String name = getMethodName(iHandle);
		for(int i = 0; i < vec.size(); i ++) {
			m = (java.lang.reflect.Method)vec.elementAt(i);
			if(m.getName().equals(name))
				return m;
		}
		return null;
	}
	
	/**
	 * Does nothing when vec has no method for iHandle. Every failure, including an exception
	 * thrown inside the handler, is logged at level 0 and swallowed, so handle still goes on to
	 * its second call.
	 */
	private void invoke(int iHandle, ExcEvent event, java.util.Vector vec, Object obj) {
		java.lang.reflect.Method m = isContain(iHandle, vec);
		if (m != null) {
			Object[] object = {event};
			try {
				m.invoke(obj, object);
			}
			catch (IllegalAccessException exp) {
				String msg = obj.getClass().getName().concat("类的方法").concat(m.getName()).concat("不可访问");
				ExcUmpire.out(exp, 0, msg, "忽略此调用");
			}
			catch (IllegalArgumentException exp) {
				String msg = obj.getClass().getName().concat("类的方法").concat(m.getName()).concat("参数有误");
				ExcUmpire.out(exp, 0, msg, "忽略此调用");
			}
			catch (java.lang.reflect.InvocationTargetException exp) {
				String msg = obj.getClass().getName().concat("类的方法").concat(m.getName()).concat("抛出异常");
				ExcUmpire.out(exp, 0, msg,"忽略此调用");
			}
			catch (Throwable exp) {
				String msg = obj.getClass().getName().concat("类调用方法").concat(m.getName()).concat("失败");
				ExcUmpire.out(exp, 0, msg, "忽略此调用");
			}
		}
	}
	
	// Falls back to the method in vec2 only when vec1 has no handler for iHandle.
	private void invoke(int iHandle, ExcEvent event, java.util.Vector vec1, java.util.Vector vec2, Object obj) {
		java.lang.reflect.Method m = isContain(iHandle, vec1);
		if (m == null) {
			m = isContain(iHandle, vec2);
			if (m != null) {
				Object[] object = {event};
				try {
					m.invoke(obj, object);
				}
				catch (IllegalAccessException exp) {
					String msg = obj.getClass().getName().concat("类的方法").concat(m.getName()).concat("不可访问");
					ExcUmpire.out(exp, 0, msg, "忽略此调用");
				}
				catch (IllegalArgumentException exp) {
					String msg = obj.getClass().getName().concat("类的方法").concat(m.getName()).concat("参数有误");
					ExcUmpire.out(exp, 0, msg, "忽略此调用");
				}
				catch (java.lang.reflect.InvocationTargetException exp) {
					String msg = obj.getClass().getName().concat("类的方法").concat(m.getName()).concat("抛出异常");
					ExcUmpire.out(exp, 0, msg,"忽略此调用");
				}
				catch (Throwable exp) {
					String msg = obj.getClass().getName().concat("类调用方法").concat(m.getName()).concat("失败");
					ExcUmpire.out(exp, 0, msg, "忽略此调用");
				}
			}
		}
	}
	
	/**
	 * A non-public method is rejected with a level 3 log before its name is checked.
	 */
	private boolean isPublicRegMethod(java.lang.reflect.Method m) {
		if(!java.lang.reflect.Modifier.isPublic(m.getModifiers())) {
			ExcUmpire.out(3, m.getName().concat("参数个数有误"), "忽略此方法");
			return false;
		}
		return isRegMethod(m);
	}
	
	/**
	 * Besides the name, a method needs exactly one parameter of exactly ExcEvent (the != test
	 * rejects subtypes) and a void return. Each rejection is logged at level 3, except a name
	 * lacking the reg prefix.
	 */
	private boolean isRegMethod(java.lang.reflect.Method m) {
		String strName = m.getName();
		if(!isValidName(strName))
			return false;
		Class[] parameters = m.getParameterTypes();
		if(parameters.length != 1) {
			ExcUmpire.out(3, strName.concat("参数个数有误"), "忽略此方法");
			return false;
		}
		if(parameters[0] != _getClass("com.neusoft.uniecs.ExcEvent")) {
			ExcUmpire.out(3, strName.concat("参数类型有误"), "忽略此方法");
			return false;
		}
		Class returnType = m.getReturnType();
		if(!returnType.equals(void.class)) {
			ExcUmpire.out(3, strName.concat("返回值类型有误"), "忽略此方法");
			return false;
		}
		return true;
	}
	
	private boolean isValidName(String strName) {
		// Methods without the prefix, such as toString, are dropped silently.
		if(!strName.startsWith("reg"))
			return false;
		int num;
		String ends = strName.substring(3);
		// "reg07" fails here while "reg0" passes.
		if(ends.startsWith("0") && ends.length() != 1) {
			ExcUmpire.out(3, strName.concat("不是一个有效的reg方法"), "忽略此方法");
			return false;
		}
		try {
			// A bare "reg", a suffix like "regA", or a value beyond int range throws here and is
			// rejected; "reg-5" parses to -5 and is rejected below.
			num = Integer.parseInt(ends);
		}
		catch (Throwable exp) {
			ExcUmpire.out(exp, 3, strName.concat("不是一个有效的reg方法"), "忽略此方法");
			return false;
		}
		if(num < 0) {
			ExcUmpire.out(3, strName.concat("方法数值越界"), "忽略此方法");
			return false;
		}
		return true;
	}
	
	/**
	 * Converts the checked ClassNotFoundException into NoClassDefFoundError, so callers need no
	 * throws clause.
	 */
	static Class _getClass(String className) {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}


}
