package com.neusoft.uniecs;

import com.neusoft.uniecs.frame.ExcUmpire;
import com.neusoft.uniecs.frame.SchemeSuite;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;

/**
 * UEP的异常处理策略类，
 * 可以继承它重新自己的处理类。
 * 子类需为public并有public无参构造器，
 * 通过handle(iHandle, e)调用对应的regN方法进行异常处理。
 *
 */
public class TypeScheme {
	private SchemeSuite suite = null;
	public int mode;
	/**
	 * Public and mutable. A change affects only instances built afterwards and the fallback in
	 * setMode.
	 */
	public static int defaultMode = ExcConst.SCHEME_CUS_MODE;

	public TypeScheme() {
		setMode(defaultMode);
	}

	/**
	 * Accepts 0 to 3 only. SCHEME_CUS_DEF_MODE and SCHEME_DEF_CUS_MODE also fall back to
	 * defaultMode.
	 */
	protected void setMode(int mode) {
		if (mode >= ExcConst.SCHEME_COVER_MODE
			&& mode <= ExcConst.SCHEME_DEF_MODE) {
			this.mode = mode;
		} else {
			this.mode = defaultMode;
		}
	}

	/**
	 * 用于得到当前子类,以便冲反射到子类的方法列表，
	 * 子类继承时必要方法。
	 *
	 */
	protected Class run() {
		return this.getClass();
	}
	/**
	 * 返回给定类的SchemeSuite，类无效时用TypeScheme类代替。
	 *@param cls 策略类
	 */

	 private SchemeSuite getSuite(Class cls) {
		 // The suite is cached after the first call, so later calls ignore cls.
		 if (suite != null)
			 return suite;

		 // Only TypeScheme itself or one of its subclasses passes this check. Any other class falls
		 // back to TypeScheme's suite.
		 if(!TypeScheme.class.isAssignableFrom(cls)){
			ExcUmpire.out(1,cls.getName()+"类不是TypeScheme类或其子类","用TypeScheme类代替");
			suite = new SchemeSuite(TypeScheme.class);
			return suite;
		 }
		 Constructor cons = null;
		 try{
			 cons=getConstructor(cls);
		 } catch(NoSuchMethodException e){
			ExcUmpire.out(e,1,cls.getName()+"类的构造器无效","用TypeScheme类代替");
			suite = new SchemeSuite(TypeScheme.class);
			return suite;
		 	 
		 }
		if (!Modifier.isPublic(cls.getModifiers())) {
			ExcUmpire.out(1,cls.getName()+"类缺少public修饰符","用TypeScheme类代替");
			suite = new SchemeSuite(TypeScheme.class);
			return suite;
		 }
		 
		suite = new SchemeSuite(cls);
		 return suite;

	 }

	 private Constructor getConstructor(Class cls)throws NoSuchMethodException{
		// The empty parameter list selects the public no-arg constructor. A class without one
		// falls back to TypeScheme.
		Class[] args= new Class[0]; 
		return cls.getConstructor(args);
	 }

	protected void handle(int iHandle, ExcEvent e) {
		getSuite(run()).handle(iHandle, e);
	}
	
	/**
	 * 缺省处理：输出异常对象及其异常信息。
	 *
	 */
	public void reg0(ExcEvent e) {
		ExcAct.out(e.getException(),e.getException());//reaction of default exception process       
	}
	/**
	 * 缺省处理：输出检查结果代码及异常信息。
	 *
	 */
	public void reg1(ExcEvent e) {
		ExcAct.out("Code: "+e.getCode(),e.getException());//reaction of default exception process
		}
}
