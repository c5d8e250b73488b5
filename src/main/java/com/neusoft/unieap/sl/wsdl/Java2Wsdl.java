/*
 * Command-line tool that, for one class name, writes WSDL for a web service, a JavaBean or an EJB
 * binding and passes each file name to Wsdl2Java. main parses the options, defaults the type to
 * all and dispatches to the emitter methods. The EJB path also builds session bean sources.
 */
package com.neusoft.unieap.sl.wsdl;

import com.neusoft.unieap.sl.wsdl.fromEJB.EJBEmitter;
import com.neusoft.unieap.sl.wsdl.fromJava.JavaBeanEmitter;

import org.apache.axis.wsdl.fromJava.Emitter;

/**
 * 本程序实现从一个具体的java实现自动生成对应的webservice、javabean和ejb的Wsdl及相关java代码
 * Usage：java Java2Wsdl -className <Java class name> [-type <javabean[ejb, webservice,all]>] [-help]
 */
public class Java2Wsdl
{
    /** 生成的WSDL文件的存放路径 */
    private static String WSDL_DIRECTORY = "temp/WSDL/";

    /** java源代码的存放路径 */
    private static String JAVA_DIRECTORY = "temp/JAVA/";

    public static void main(String[] args) throws Exception
    {
        String className = null; //命令行输入类名
        String type = null; //生成服务类型
        String tmp = null;
        if (args.length == 0)
        {
            help(); //输出帮助信息
            return;
        }
        try
        {
            for (int i = 0; i < args.length; i++)
            {
                tmp = args[i];
                if ("-help".equals(tmp))
                {
                    help(); //输出帮助信息
                    return;
                }
                if ("-className".equalsIgnoreCase(tmp))
                {
                    // Only this option ignores case; an option at the end with no value makes
                    // args[++i] throw, and the catch below prints the exception.
                    className = args[++i];
                }
                else if ("-type".equals(tmp))
                {
                    type = args[++i];
                }
                else
                {
                    // Any other token, including a stray value, stops parsing and prints the usage
                    // text.
                    help(); //输出帮助信息
                    return;
                }
            }
            if (className == null)
            {
                help();
                return;
            }
            if (type == null)
            {
                type = "all"; //默认的生成类型是全部
            }
        }
        catch (Exception ex)
        {
            System.err.println(ex);
            return;
        }

        /** 生成javabean的*/
        if (type.equalsIgnoreCase("javabean"))
        {
            // A type value matching none of the kinds produces no output and no message.
            javabeanEmitter(className);
        }

        /** 生成EJB的*/
        if (type.equalsIgnoreCase("ejb"))
        {
            ejbEmitter(className);
        }

        /** 生成WebService的*/
        if (type.equalsIgnoreCase("webservice"))
        {
            webserviceEmitter(className);
        }

        /** 生成全部的服务*/
        if (type.equalsIgnoreCase("all"))
        {
            // The emitters run in sequence, so an exception from one leaves main and skips the
            // rest.
            webserviceEmitter(className);
            javabeanEmitter(className);
            ejbEmitter(className);
        }
    }

    static void help()
    {
        System.out.println("用法：java com.neusoft.unieap.sl.wsdl.Java2Wsdl -className <java class name> [-type <javabean[ejb,webservice,all]]> [-help]");
        System.out.println("范例：java com.neusoft.unieap.sl.wsdl.Java2Wsdl -className com.neusoft.unieap.sl.test.HelloWorld-type webservice");
    }

    static void javabeanEmitter(String className) throws Exception
    {
        JavaBeanEmitter emitter = new JavaBeanEmitter();
        emitter.setCls(className);
        // The WSDL file name embeds the full class name, e.g. temp/WSDL/javabean.com.x.Hello.wsdl.
        emitter.emit(WSDL_DIRECTORY + "javabean." + className + ".wsdl");
        // Wsdl2Java gets the bare file name, without the WSDL directory used when writing.
        Wsdl2Java wsdl2Java = new Wsdl2Java("javabean." + className + ".wsdl");
        wsdl2Java.Emitter();
    }

    static void ejbEmitter(String className) throws Exception
    {
        EJBEmitter emitter = new EJBEmitter();
        emitter.setCls(className);
        emitter.emit(WSDL_DIRECTORY + "ejb." + className + ".wsdl");
        Wsdl2Java wsdl2Java = new Wsdl2Java("ejb." + className + ".wsdl");
        wsdl2Java.Emitter();

        // Only the simple class name is used, e.g. com.x.Hello becomes Hello.java, which Java2EJB
        // reads from its own source directory.
        new Java2EJB(className.substring(className.lastIndexOf(".") + 1) + ".java");
    }

    static void webserviceEmitter(String className) throws Exception
    {
        Emitter emitter = new Emitter();
        emitter.setCls(className);
        emitter.emit(WSDL_DIRECTORY + "webservice." + className + ".wsdl");
        Wsdl2Java wsdl2Java = new Wsdl2Java("webservice." + className + ".wsdl");
        wsdl2Java.Emitter();
    }
}
