/*
 * Turns a Java source file into the sources of a session EJB: a remote interface, a home interface
 * and a bean class. The constructor does all the work. It scans the source line by line, collects
 * import lines, public method signatures and full method texts into three lists, and then calls
 * the three generators in a fixed order. Each generator writes into a package-named directory
 * under the target path and reuses the collected lists.
 */
package com.neusoft.unieap.sl.wsdl;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 *	根据一个java文件的内容生成EJB文件
 *	java文件可以用java命令生成的java文件
 */
public class Java2EJB
{
    /** 源java文件的路径 */
    private static String JAVA_SOURCE_DIRECTORY = "c:\\";
    /** 目的java文件的路径 */
    private static String JAVA_TARGET_DIRECTORY = "temp\\EJBGenerateFile\\";
    /** 目的java文件的包 */
    private static String JAVA_TARGET_PACKAGE = "examples";
    /** 需要生成EJB类的名字 */
    private String javaFile;
    /** 用来存放源java文件路径和文件名 */
    private String javaSourceName;
    /** 用来存放目的java类名（去掉.java的文件名） */
    private String javaTargetName;
    /** 用来存放import语句的List */
    private List imports = new ArrayList();
    /** 用来存放EJB方法定义语句的List */
    private List methodHeaderList = new ArrayList();
    /** 用来存放EJB方法具体实现语句的List */
    private List methodBodyList = new ArrayList();

    /**
     * 读取源java文件并生成EJB文件
     */
    public Java2EJB(String fileName) throws Exception
    {
        // The name is appended directly, so it must be a bare file name such as Hello.java,
        // relative to the source directory.
        javaSourceName = JAVA_SOURCE_DIRECTORY + fileName; //设置源java文件的完整路径
        //打开需要读入的java文件
        BufferedReader in = new BufferedReader(new FileReader(javaSourceName));
        // The reader is closed in the finally block even if reading throws, and generation starts
        // only after the whole file has been read.
        try
        {
        String s = null; //用来存放从文件中读出的一行字符串
        //从源java文件中读取信息，并放入相关List中
        while ((s = in.readLine()) != null)
        {
            // These are reset for every line read, get content only when a method start is found,
            // and are added to the lists once per method.
            String methodHeaderS = "";
            String methodBodyS = "";
            //如果是import语句就存放到imports中
            if (s.trim().startsWith("import"))
            {
                // Import lines are kept verbatim, leading whitespace included, and are later
                // copied into both the remote interface and the bean class.
                imports.add(s); //添加到import列表中
            }
            //判断是否是public方法开头，如果是就放入methodList
            if ((s.trim().startsWith("public ")) && (!s.trim().startsWith("public class ")) && (s.indexOf('(') >= 0))
            {
                // A method start is any trimmed line that begins with 'public ', contains '(' and
                // is not a class declaration, so public constructors match too; i tracks brace
                // depth and j tracks open parentheses of the signature.
                int i = 0; //用来判断"{"和"}"数量是否还相等，如果相等就说明方法结束了
                int j = 0; //用来判断"("和")"数量是否相等，如果相等就说明方法定义语句结束了
                //把第一行加进去
                methodBodyS += s + "\n"; //具体方法信息
                i += numOfChar(s, '{'); //累加"{"数量
                i -= numOfChar(s, '}'); //减去"}"数量
                j += numOfChar(s, '('); //累加"("数量
                j -= numOfChar(s, ')'); //减去")"数量
                // When the parameter list closes on the first line, the header is cut just after
                // its last ')', dropping the brace; e.g. 'public int add(int a, int b) {' gives
                // i=1, j=0 and header 'public int add(int a, int b)'.
                if (j == 0)
                {
                    //如果在此行定义结束就把此行截至")"加进去
                    methodHeaderS += s.substring(0, s.lastIndexOf(")") + 1);
                }
                else
                {
                    methodHeaderS += s + "\n";
                }
                //循环读取直到"{"和"}"数量相等为止
                while (((i > 0) || ((numOfChar(methodBodyS, '{') == 0) && !methodBodyS.trim().endsWith(";")))
                        && ((s = in.readLine()) != null))
                {
                    // Reading continues while brace depth is positive, or while no '{' has
                    // appeared yet and the text does not end with ';'. This carries a signature
                    // split over lines up to its body and stops at a bodyless declaration; end of
                    // file also ends it, keeping what was collected.
                    methodBodyS += s + "\n"; //具体方法信息
                    i += numOfChar(s, '{');
                    i -= numOfChar(s, '}');
                    // Parentheses are counted only until the signature closes, so calls inside the
                    // body never touch the header; e.g. 'public int add(int a,' then 'int b) {'
                    // yields header 'public int add(int a,\nint b)'.
                    if (j > 0)
                    {
                        j += numOfChar(s, '(');
                        j -= numOfChar(s, ')');
                        if (j == 0)
                        {
                            //如果在此行定义结束就把此行截至")"加进去
                            methodHeaderS += s.substring(0, s.lastIndexOf(")") + 1);
                        }
                        else
                        {
                            methodHeaderS += s + "\n";
                        }
                    }
                }
                // Both lists grow together, so index k in each refers to the same method.
                methodBodyList.add(methodBodyS);
                methodHeaderList.add(methodHeaderS);
            }

        }
        }
        finally
        {
            in.close();
        }
        //开始生成Remote Interface、 Home interface和EJB class
        generateRemoteInterface(fileName);
        // Order matters: generateRemoteInterface sets javaTargetName, which generateHomeInterface
        // reads without setting it.
        generateHomeInterface(fileName);
        generateSessionBean(fileName);
    }

    /**
     * 生成java的类似生成的EJB RemoteInterface文件
     * 
     * @param fileName 需要生成EJB类的名字
     */
    private void generateRemoteInterface(String fileName) throws Exception
    {
        //去掉.java的fileName为目的javaTargetName
        javaTargetName = fileName.substring(0, fileName.lastIndexOf("."));
        // javaTargetName is the file name up to its last '.', so Hello.java becomes
        // HelloRemote.java in the package directory.
        File javaFile = new File(JAVA_TARGET_DIRECTORY + JAVA_TARGET_PACKAGE + "\\\\"
                + javaTargetName + "Remote.java");
        File parent = new File(javaFile.getParent());//剥离文件的文件名和目录
        parent.mkdirs();//生成指定目录
        // FileWriter replaces any existing file of the same name.
        PrintWriter pw = new PrintWriter(new FileWriter(javaFile));//打开输出流
        //生成package语句
        pw.println("package " + JAVA_TARGET_PACKAGE + ";"); //打印package语句
        pw.println("");
        //重新取得各个import语句
        for (int i = 0; i < imports.size(); i++)
        {
            pw.println(imports.get(i));
        }
        //加上EJB中需要用到的import语句
        pw.println("import java.rmi.RemoteException;");
        pw.println("import javax.ejb.EJBObject;");
        pw.println("");
        //定义Interface语句
        pw.println("public interface " + javaTargetName + "Remote extends EJBObject{");
        //生成各个方法定义语句
        for (int i = 0; i < methodHeaderList.size(); i++)
        {
            // Each header ends at its closing ')', so appending the throws clause and ';' turns it
            // into an interface method declaration.
            pw.println((methodHeaderList.get(i)) + " throws RemoteException;");
        }
        pw.println("}"); //结束
        pw.close(); //关闭流
    }
    /**
     * 生成java的类似生成的EJB Home interface文件
     * @param fileName 需要生成EJB类的名字
     */
    private void generateHomeInterface(String fileName) throws Exception
    {
        File javaFile = new File(JAVA_TARGET_DIRECTORY + JAVA_TARGET_PACKAGE + "\\\\"
                + javaTargetName + "Home.java");
        File parent = new File(javaFile.getParent());//剥离文件的文件名和目录
        parent.mkdirs();//生成指定目录
        PrintWriter pw = new PrintWriter(new FileWriter(javaFile));//打开输出流
        pw.println("package " + JAVA_TARGET_PACKAGE + ";"); //打印package语句
        pw.println("");
        pw.println("import java.rmi.RemoteException;"); //import语句
        pw.println("import javax.ejb.CreateException;");
        pw.println("import javax.ejb.EJBHome;");
        pw.println("");
        pw.println("public interface " + javaTargetName + "Home extends EJBHome{"); //interface语句
        // The single no-argument create method matches the no-argument ejbCreate written into the
        // bean class.
        pw.println("    public " + javaTargetName + "Remote create()  throws RemoteException, CreateException;");
        pw.println("}"); //结束语句
        pw.close(); //关闭流
    }
    /**
     * 生成java的类似生成的EJB Session
     * @param fileName 需要生成EJB类的名字
     */
    private void generateSessionBean(String fileName) throws Exception
    {
        //去掉.java的fileName为目的javaTargetName
        javaTargetName = fileName.substring(0, fileName.lastIndexOf("."));
        // The name is recomputed here the same way as for the remote interface, so the bean class
        // name does not depend on call order.
        File javaFile = new File(JAVA_TARGET_DIRECTORY + JAVA_TARGET_PACKAGE + "\\\\"
                + javaTargetName + "Bean.java");
        File parent = new File(javaFile.getParent());//剥离文件的文件名和目录
        parent.mkdirs();//生成指定目录
        PrintWriter pw = new PrintWriter(new FileWriter(javaFile));//打开输出流
        //生成package语句
        pw.println("package " + JAVA_TARGET_PACKAGE + ";"); //打印package语句
        pw.println("");
        //重新取得各个import语句
        for (int i = 0; i < imports.size(); i++)
        {
            pw.println(imports.get(i));
        }
        //加上EJB中需要用到的import语句
        pw.println("import javax.ejb.SessionBean;");
        pw.println("import javax.ejb.SessionContext;");
        pw.println("");
        //定义class语句
        pw.println("public class " + javaTargetName + "Bean implements SessionBean{");

        // The SessionBean lifecycle callbacks are written as empty methods so the class implements
        // the interface.
        pw.println("    public void ejbCreate(){");
        pw.println("    }");
        pw.println("    public void ejbRemove(){");
        pw.println("    }");
        pw.println("    public void ejbActivate(){");
        pw.println("    }");
        pw.println("    public void ejbPassivate(){");
        pw.println("    }");
        pw.println("    public void setSessionContext(SessionContext sessioncontext){");
        pw.println("    }");
        //定义方法实现的代码
        for (int i = 0; i < methodBodyList.size(); i++)
        {
            // Bodies are copied verbatim, with their original indentation and line breaks, in
            // source order.
            pw.println(methodBodyList.get(i));
        }
        pw.println("}"); //结束
        pw.close(); //关闭流
    }

    /**
     * 判断字符串s中c的数量
     * 
     * @param s 源字符串
     * @param c 需要计算数量的字符
     * @return c字符的数量
     */
    public int numOfChar(String s, char c)
    {
        // Counts raw characters without parsing Java syntax; an empty string gives 0.
        int m = 0; //用来计算该字符出现次数
        //计算该字符出现次数
        for (int i = 0; i < s.length(); i++)
        {
            if (s.charAt(i) == c)
            {
                m = m + 1;
            }
        }
        return m;
    }

   
    //////////////////////////////////////////////
    //以后为set和get方法
    public List getImports()
    {
        // These accessors hand out and replace the live lists; changing them after construction
        // has no effect on files already written.
        return imports;
    }
    public void setImports(List imports)
    {
        this.imports = imports;
    }
    public List getMethodHeaderList()
    {
        return methodHeaderList;
    }
    public void setMethodHeaderList(List methodHeaderList)
    {
        this.methodHeaderList = methodHeaderList;
    }
    public List getMethodBodyList()
    {
        return methodBodyList;
    }
    public void setMethodBodyList(List methodBodyList)
    {
        this.methodBodyList = methodBodyList;
    }
}
