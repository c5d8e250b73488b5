/*
 * Calls, by name, a public method of the CacheManagerImpl bean from CacheConfig.ctx, passing the
 * given list as arguments. The bean's public methods are scanned. A method is chosen when its name
 * matches, its parameter count equals the list size, and each non-null argument passes
 * isTypeMatched. The scan does not stop at a match, so when several overloads qualify, the last
 * one scanned is called. Every failure is rethrown as a plain Exception with a short message. The
 * static ctx and manager fields are reassigned on every call and are shared by all callers.
 */
package com.neusoft.unieap.service.cache.distributed;

import com.neusoft.unieap.config.CacheConfig;
import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.service.cache.ICacheManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.context.support.XmlWebApplicationContext;

public class CacheMethodInvoker {

    private static final Log logger = org.apache.commons.logging.LogFactory.getLog(CacheMethodInvoker.class);
    /**
     * Copied from CacheConfig.ctx at the start of each invoke.
     */
    private static XmlWebApplicationContext ctx = null;// 当前容器
    private static ICacheManager manager;
    public static Object invoke(String methodName,List lists) throws Exception {
        logger.info(new StringBuffer("method name is: ").append(methodName).toString());
        int i=0;
        List parameters = lists;
        int sizeOfParameters = 0;
        Object[] args= null;//需要调用方法的参数
        // A null list leaves the size at 0 and args null, so only a method with no parameters can
        // match, and reflection accepts null args for such a method.
        if(parameters!=null){
        	sizeOfParameters = parameters.size();
        	args = new Object[sizeOfParameters];
        }
        int j=0;
        try {
            Method serviceCall=null;
            ctx=CacheConfig.ctx;
            // A missing bean or a null context is caught by the Throwable handler and comes out as
            // "Other exceptions ".
            manager=(ICacheManager)ctx.getBean("CacheManagerImpl");
            // getMethods also returns inherited public methods, including those of Object.
            Method methods[]=manager.getClass().getMethods();
            boolean isMethodFound=false;
            //检查参数的个数、类型等是否符合业务类中方法
            for(i=0;i<methods.length;i++){
                Method m=methods[i];
                // Every overload with this name is checked in turn, because the loop does not
                // break on a match.
                if(m.getName().equals(methodName)){
                    Class params[] = m.getParameterTypes();
                    
                    logger.info(new StringBuffer(" [").append(methodName).append("] found, now check signature param length: ").append(params.length).append(" == sizeOfParameters:").append(sizeOfParameters).toString()); 
                    boolean signatureMatches = true;
                    if(sizeOfParameters  == params.length){//如果参数个数相等
                        //逐一检查参数,如果没有参数signatureMatches将为True
                        for(j=0;j<sizeOfParameters;j++){
                            args[j]=parameters.get(j);
                            
                            logger.info(new StringBuffer(" isTypeMatched [").append(params[j].getName()).append("]").toString());
                            logger.info(new StringBuffer(" ======> Input Type In: [").append(args[j]).append("]").toString());
                            // A null argument is accepted for any parameter type. For a primitive
                            // parameter, invoke then rejects it, and the caller sees
                            // "IllegalArgumentException".
                            if(args[j]!= null && !isTypeMatched(params[j], args[j].getClass())){
                                signatureMatches = false;
                                logger.info(new StringBuffer(" isTypeMatched :: [").append(params[j].getName()).append("] ======> Input [").append(args[j].getClass().getName()).append("] Not match").toString()); 
                                break;
                            }else{
                            	if(args[j] != null){
                            		logger.info(new StringBuffer(" [").append(params[j].getName()).append("] ======> Input [").append(args[j].getClass().getName()).append("] OK ").toString()); 
                            	}else{
                            		logger.info(new StringBuffer(" [").append(params[j].getName()).append("] ======> Input [").append(args[j]).append("] OK ").toString()); 
                            	}
                            }
                        }
                    }else
                        signatureMatches = false;
                    if(signatureMatches){
                        serviceCall=m;
                        isMethodFound=true;
                    }
                }
            }            
            if(isMethodFound){                                 
                logger.info(new StringBuffer("INVOKING [").append(serviceCall.getName()).append("]").toString());
                // Method.invoke unboxes wrapper arguments for primitive parameters, which is why
                // isTypeMatched lets Integer stand for int.
                return serviceCall.invoke(manager,args);
            }else{
                // Thrown only so that the catch below maps it to the mismatch message.
                throw new NoSuchMethodException();
            }
        } catch (NoSuchMethodException methode) {
            throw new Exception("The service request doesn't match business object method");
        }catch (InvocationTargetException ive) {
        	LogFactory.getLog(SystemConfig.logCatagroy).error("",ive);
            // The message comes from the exception raised inside the called manager method.
            throw new Exception("InvocationTargetException >> " +ive.getCause().getMessage());
        }catch (IllegalAccessException iae){
            throw new Exception("IllegalAccessException");
        }catch(IllegalArgumentException ire){
            throw new Exception("IllegalArgumentException");
        }catch (Throwable e) {
        	LogFactory.getLog(SystemConfig.logCatagroy).error("",e);
            throw new Exception("Other exceptions ");
        }
    }
  
    /**
     * Compares class names and walks up from the argument's class. It returns true on an exact
     * name match, on a match among the interfaces (recursively), on a wrapper given for its
     * primitive, or on a match in the superclass chain. For example, type java.util.Map with input
     * HashMap matches through HashMap's interfaces, and type Object with input String matches
     * through String's superclass.
     */
    private static boolean isTypeMatched(Class type, Class input) {
        boolean interfaceMatched = false;
        boolean typechanged= false;
        Log log = LogFactory.getLog(SystemConfig.logCatagroy);
        if (type.getName().equals(input.getName())) {
            return true;
        } else {
            // Reaching Object without an earlier name match ends the climb. Object itself as the
            // parameter type was already matched by the name check above.
            if(input.getName().equals("java.lang.Object")){
                return false;
            }else if (input.getSuperclass()==null) {
                Class[] superInterfaces = input.getInterfaces();
                for (int k = 0; k < superInterfaces.length; k++) {
                    if (isTypeMatched(type, superInterfaces[k]))
                        return true;
                }
                return false;
            } else {
                Class[] interfaces = input.getInterfaces();
                for (int i = 0; i < interfaces.length; i++) {
                    Class interf = interfaces[i];
                    if (interf.getName().equals(type.getName())) {
                        interfaceMatched = true;
                        log.info(new StringBuffer("Checking interfaces [").append(interf.getName()).append("] OK").toString()); 
                        // Setting i to the array length ends the interface loop once a match is
                        // found.
                        i = interfaces.length;
                    } else {
                        if(interfaceMatched==false)
                            interfaceMatched=isTypeMatched(type,interf);
                        if(interfaceMatched==false){
                        	// These wrapper checks run only while looping over the input's
                        	// interfaces. For example, type int with input Integer sets
                        	// typechanged through this path.
                        	if(type.getName().equals("int")&&input.getName().equals("java.lang.Integer")){
	                        	log.info("type Integer is changed to int.");
	                        	typechanged=true;
	                        }
                        	if(type.getName().equals("boolean")&&input.getName().equals("java.lang.Boolean")){
	                        	log.info("type Boolean is changed to boolean.");
	                        	typechanged=true;
	                        }
                        	if(type.getName().equals("byte")&&input.getName().equals("java.lang.Byte")){
	                        	log.info("type Byte is changed to byte.");
	                        	typechanged=true;
	                        }
                        	if(type.getName().equals("double")&&input.getName().equals("java.lang.Double")){
	                        	log.info("type Double is changed to double.");
	                        	typechanged=true;
	                        }
                        	if(type.getName().equals("float")&&input.getName().equals("java.lang.Float")){
	                        	log.info("type Float is changed to float.");
	                        	typechanged=true;
	                        }
                        	if(type.getName().equals("long")&&input.getName().equals("java.lang.Long")){
	                        	log.info("type Long is changed to long.");
	                        	typechanged=true;
	                        }
                        }
                    }
                }
                //check superclass
                log.info(new StringBuffer("Checking super class ").append(input.getSuperclass()).toString());
                // Short-circuiting means the superclass is searched only when no interface
                // matched. Either a match or typechanged makes the result true.
                if( ( !interfaceMatched)  && ( !isTypeMatched(type,input.getSuperclass()))&&!typechanged) 
                    return false;
                else
                    return true;
            }
        }
        
    }
}
