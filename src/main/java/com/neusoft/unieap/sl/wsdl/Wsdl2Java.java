/*
 * Turns one WSDL document into a Java client class that calls each operation of its first port
 * type through Apache WSIF. The constructor parses the WSDL, derives the class and package names
 * from the file name, and opens the output file. Emitter then writes the package line, imports,
 * class line, one synchronous and one asynchronous method per operation, and the closing brace, in
 * that order, to that shared writer. The imports are found by loading the named Java class by
 * reflection, so that class must be on the classpath when the generator runs.
 */
package com.neusoft.unieap.sl.wsdl;

import com.ibm.wsdl.xml.WSDLReaderImpl;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.wsdl.Definition;
import javax.wsdl.Operation;
import javax.wsdl.Part;
import javax.wsdl.PortType;
import javax.wsdl.WSDLException;
import javax.wsdl.xml.WSDLReader;

import org.apache.commons.lang.StringUtils;

/**
 * Generates a WSIF client stub source for one WSDL document, reading it from temp/WSDL/ and
 * writing Java under temp/JAVA/. Each instance emits exactly one file.
 */
public class Wsdl2Java {

  /**
   * Relative to the working directory; the constructor joins it to the file name to give both the
   * WSDL path that is parsed and the path embedded in every generated getService call.
   */
  private static String WSDL_DIRECTORY = "temp/WSDL/";

  private static String JAVA_DIRECTORY = "temp/JAVA/";

  private Definition def;

  private PrintWriter pw;

  private String wsdlName;

  /**
   * Used as a set of fully qualified class names: key and value are the same string, so a type
   * seen in several methods is imported once.
   */
  private HashMap importClass = new HashMap();

  private String packageName;

  private String javaName;

  public Wsdl2Java(String fileName) throws WSDLException, IOException {
    WSDLReader wsdlReader = new WSDLReaderImpl();

    this.wsdlName = WSDL_DIRECTORY + fileName;
    this.def = wsdlReader.readWSDL(this.wsdlName);
    // The file name must contain a dot, or substring throws. Example: "javabean.com.x.Foo.wsdl"
    // gives javaName "javabean.com.x.Foo" and packageName "javabean.com.x"; the package keeps the
    // leading prefix that writeImports later strips from javaName.
    this.javaName = fileName.substring(0, fileName.lastIndexOf("."));
    this.packageName = this.javaName.substring(0, this.javaName.lastIndexOf("."));

    // Each dot becomes a directory level, so the file is temp/JAVA/javabean\com\x\Foo.java.
    String javaFileName = JAVA_DIRECTORY + StringUtils.replace(this.javaName, ".", "/") + ".java";

    File javaFile = new File(javaFileName);
    // getParent is non-null here because JAVA_DIRECTORY always puts at least one directory in
    // front of the name.
    File parent = new File(javaFile.getParent());

    parent.mkdirs();

    // FileWriter creates or truncates the file now, so it exists even if generation later fails.
    this.pw = new PrintWriter(new FileWriter(javaFile));
  }

  /**
   * Closes the writer in finally even when a write step throws; because the writer is opened once
   * in the constructor, a second call writes to a closed writer.
   */
  public void Emitter() throws Exception {
    try {
      writeFileHeader(this.pw);
      writeFileBody(this.pw);
      writeFileFooter(this.pw);
    }
    finally {
      closePrintWriter(this.pw);
    }
  }

  public String getPackageName() {
    return packageName;
  }

  public void setPackageName(String packageName) {
    this.packageName = packageName;
  }

  public Definition getDef() {
    return def;
  }

  public void setDef(Definition def) {
    this.def = def;
  }

  public PrintWriter getPw() {
    return pw;
  }

  public void setPw(PrintWriter pw) {
    this.pw = pw;
  }

  /**
   * Strips one known prefix, so "javabean.com.x.Foo" becomes "com.x.Foo", and reassigns javaName,
   * which getClassName later reads. Class.forName throws ClassNotFoundException if the class
   * cannot be loaded.
   */
  public void writeImports(PrintWriter pw) throws IOException, ClassNotFoundException {
    if (javaName.startsWith("javabean.")) {
      javaName = javaName.substring(9);
    }

    if (javaName.startsWith("ejb.")) {
      javaName = javaName.substring(4);
    }

    if (javaName.startsWith("webservice.")) {
      javaName = javaName.substring(11);
    }

    Class clazz = Class.forName(javaName);

    Method[] methods = clazz.getMethods();

    Method method = null;

    for (int i = 0; i < methods.length; i++) {
      method = methods[i];

      // return type
      String importClassType = method.getReturnType().toString();

      // Class.toString gives "class X" for classes, "interface X" for interfaces and the bare name
      // for primitives, so this keeps only non-array classes; substring(6) turns "class
      // java.lang.String" into "java.lang.String".
      if (importClassType.startsWith("class ") && !method.getReturnType().isArray()) {
        importClassType = importClassType.substring(6);

        importClass.put(importClassType, importClassType);
      }

      // parameter types
      Class[] parameterTypes = method.getParameterTypes();

      for (int j = 0; j < parameterTypes.length; j++) {
        String parameterType = parameterTypes[j].toString();

        if (parameterType.startsWith("class ") && !parameterTypes[j].isArray()) {
          parameterType = parameterType.substring(6);

          importClass.put(parameterType, parameterType);
        }
      }

      // declared exception types
      Class[] exceptionTypes = method.getExceptionTypes();

      for (int j = 0; j < exceptionTypes.length; j++) {
        String exceptionType = exceptionTypes[j].toString();

        // No array test here, because a declared exception type is always a Throwable subclass.
        if (exceptionType.startsWith("class ")) {
          exceptionType = exceptionType.substring(6);

          importClass.put(exceptionType, exceptionType);
        }
      }
    }

    Object[] objects = importClass.keySet().toArray();

    // The key array and the map have the same size, so k indexes every collected name once, in
    // hash order.
    for (int k = 0; k < importClass.size(); k++) {
      pw.println("import " + importClass.get(objects[k]) + ";");
    }

    // The WSIF imports below are fixed, since every generated method body uses these classes.
    pw.println("");
    pw.println("import org.apache.wsif.WSIFException;");
    pw.println("import org.apache.wsif.WSIFMessage;");
    pw.println("import org.apache.wsif.WSIFOperation;");
    pw.println("import org.apache.wsif.WSIFPort;");
    pw.println("import org.apache.wsif.WSIFService;");
    pw.println("import org.apache.wsif.WSIFServiceFactory;");
    pw.println("");
  }

  /**
   * Should write the package line if required
   */
  public void writePackage(PrintWriter pw) throws IOException {
    if (getPackageName() != null) {
      pw.println("package " + getPackageName() + ";");
      pw.println();
    }
  }

  /**
   * Writes the java file header
   */
  public void writeFileHeader(PrintWriter pw) throws Exception {
    // The package line must come first and the imports before the class declaration for the output
    // to compile.
    writePackage(pw);
    writeImports(pw);
    pw.println(getClassModifiers() + getClassText() + getClassName() + ' ' + "{");
  }

  public String getClassModifiers() {
    return "public ";
  }

  public String getClassText() {
    return "class ";
  }

  public String getClassName() {
    // Takes the text after the last dot; with no dot, lastIndexOf gives -1, so the whole name is
    // used.
    String simpleName = javaName.substring(javaName.lastIndexOf(".") + 1, javaName.length());

    return simpleName;
  }

  public void writeFileBody(PrintWriter pw) throws IOException {
    Map portTypes = this.def.getPortTypes();

    Object[] keys = portTypes.keySet().toArray();

    // Only the first port type in the map's iteration order is generated; the map must hold at
    // least one entry or keys[0] throws.
    PortType portType = (PortType) portTypes.get(keys[0]);

    List operations = portType.getOperations();

    Operation operation = null;

    Map returnParts = null;

    Object[] returnValues = null;

    Part returnPart = null;

    String returnValue = null;

    String methodName = null;

    String asyncMethodName = null;

    Map inputParts = null;

    String methodParameters = null;

    String inputName = null;

    String outputName = null;

    String returnName = "";

    for (int i = 0; i < operations.size(); i++) {
      operation = (Operation) operations.get(i);

      inputName = operation.getInput().getName();

      outputName = operation.getOutput().getName();

      returnParts = operation.getOutput().getMessage().getParts();

      returnValues = returnParts.keySet().toArray();

      // The return type comes from the first output part in the parts map's key order; with no
      // parts the method is void.
      if (returnValues.length > 0) {
        returnPart = (Part) returnParts.get(returnValues[0]);

        returnValue = getMethodReturnValue(returnPart);

        returnName = returnPart.getName();
      }
      else {
        // The trailing space is why the void test below trims before comparing.
        returnValue = "void ";
      }

      methodName = getMethodName(operation);

      asyncMethodName = methodName + "Async";

      inputParts = operation.getInput().getMessage().getParts();

      List parameterOrder = operation.getParameterOrdering();

      // Without a parameterOrder the input parts are taken in the order the message lists them.
      if (parameterOrder == null) {
        parameterOrder = new ArrayList();
        List orderedParts = operation.getInput().getMessage().getOrderedParts(null);
        for (int j = 0; j < orderedParts.size(); j++) {
          parameterOrder.add(((Part) orderedParts.get(j)).getName());
        }
      }

      methodParameters = getMethodParameters(parameterOrder, inputParts);

      pw.println("    "+getMethodModifiers() + returnValue + " " + methodName + '(' + methodParameters + ')' + " throws Exception" + ' ' + "{");
      pw.println("        WSIFServiceFactory factory = WSIFServiceFactory.newInstance();");
      // Backslashes are doubled so the path stays valid inside the generated Java string literal.
      pw.println("        WSIFService wsifService = factory.getService(\"" + StringUtils.replace(wsdlName, "\\", "\\\\") + "\", null, null, null, null);");
      pw.println("        WSIFPort wsifPort = wsifService.getPort();");
      // A null input or output name is emitted as the literal null rather than a quoted string.
      pw.println("        WSIFOperation wsifOperation = wsifPort.createOperation(\"" + methodName + "\", " + quoteName(inputName) + ", " + quoteName(outputName) + ");");

      pw.println("        WSIFMessage wsifInput = wsifOperation.createInputMessage();");
      pw.println("        WSIFMessage wsifOutput = wsifOperation.createOutputMessage();");
      pw.println("        WSIFMessage wsifFault = wsifOperation.createFaultMessage();");

      // Emits one set call per input part, passing the generated method parameter of the same
      // name.
      setMethodParameters(inputParts, pw);

      pw.println("        wsifOperation.executeRequestResponseOperation(wsifInput, wsifOutput, wsifFault);");

      // primitives are returned directly, other types need a cast
      if (!returnValue.trim().equalsIgnoreCase("void")) {
        // For a primitive, writeReturnValue finishes the line as "return
        // wsifOutput.getIntPart(...)"; for other types it is "return
        // (String)wsifOutput.getObjectPart(...)".
        if (returnValue.equalsIgnoreCase("boolean") || returnValue.equalsIgnoreCase("byte") || returnValue.equalsIgnoreCase("char") || returnValue.equalsIgnoreCase("double") || returnValue.equalsIgnoreCase("float")
            || returnValue.equalsIgnoreCase("int") || returnValue.equalsIgnoreCase("long") || returnValue.equalsIgnoreCase("short")) {
          pw.print("        return ");
        }
        else {
          pw.print("        return (" + returnValue + ")");
        }

        writeReturnValue(returnValue, returnName, pw);
      }

      pw.println("    }");

      // The async twin always returns void and sends only the input message, though it builds
      // output and fault messages like the sync method.
      pw.println("    "+getMethodModifiers() + "void" + " " + asyncMethodName + '(' + methodParameters + ')' + " throws Exception" + ' ' + "{");
      pw.println("        WSIFServiceFactory factory = WSIFServiceFactory.newInstance();");
      pw.println("        WSIFService wsifService = factory.getService(\"" + StringUtils.replace(wsdlName, "\\", "\\\\") + "\", null, null, null, null);");
      pw.println("        WSIFPort wsifPort = wsifService.getPort();");
      pw.println("        WSIFOperation wsifOperation = wsifPort.createOperation(\"" + methodName + "\", " + quoteName(inputName) + ", " + quoteName(outputName) + ");");

      pw.println("        WSIFMessage wsifInput = wsifOperation.createInputMessage();");
      pw.println("        WSIFMessage wsifOutput = wsifOperation.createOutputMessage();");
      pw.println("        WSIFMessage wsifFault = wsifOperation.createFaultMessage();");

      setMethodParameters(inputParts, pw);

      pw.println("        wsifOperation.executeRequestResponseAsync(wsifInput);");
      pw.println("    }");
    }
  }

  public String getMethodModifiers() {
    return "public ";
  }

  private String quoteName(String name) {
    return name == null ? "null" : "\"" + name + "\"";
  }

  public String getMethodReturnValue(Part part) {
    // Only the local part of the schema type is used, so the namespace is dropped: xsd:int gives
    // "int".
    String localPart = part.getTypeName().getLocalPart().toString();

    // Matched case-insensitively, so "string" or "STRING" both map to the Java class String.
    if (localPart.equalsIgnoreCase("string")) {
      localPart = "String";
    }

    return localPart;
  }

  public String getMethodName(Operation operation) {
    return operation.getName();
  }

  /**
   * Builds the parameter list in parameterOrder, looking each name up in parts, which is keyed by
   * part name. Example: order [a, b] with types string and int gives "String a,int b".
   */
  public String getMethodParameters(List parameterOrder, Map parts) {
    String methodParameters = "";

    String localPart = "";

    if (parameterOrder == null) {
      return "";
    }

    for (int i = 0; i < parameterOrder.size(); i++) {
      Part inputPart = (Part) parts.get(parameterOrder.get(i));

      localPart = inputPart.getTypeName().getLocalPart().toString();

      if (localPart.equalsIgnoreCase("string")) {
        localPart = "String";
      }

      methodParameters += localPart + " ";

      if (i < (parameterOrder.size() - 1)) {
        methodParameters += inputPart.getName() + ",";
      }
      else {
        methodParameters += inputPart.getName();
      }
    }

    return methodParameters;
  }

  public String setMethodParameters(Map parts, PrintWriter pw) {
    String methodParameters = "";

    Object[] inputParameters = parts.keySet().toArray();

    String localPart = "";

    // Walks the parts in the map's key order, not in parameterOrder, which only affects the order
    // of the generated set calls.
    for (int i = 0; i < inputParameters.length; i++) {
      Part inputPart = (Part) parts.get(inputParameters[i]);

      localPart = inputPart.getTypeName().getLocalPart().toString();

      // Primitive local parts, matched case-insensitively, get their typed setter; every other
      // type, String included, goes through setObjectPart.
      if (localPart.equalsIgnoreCase("boolean")) {
        pw.println("        wsifInput.setBooleanPart(\"" + inputPart.getName() + "\", " + inputPart.getName() + ");");
      }
      else if (localPart.equalsIgnoreCase("byte")) {
        pw.println("        wsifInput.setBytePart(\"" + inputPart.getName() + "\", " + inputPart.getName() + ");");
      }
      else if (localPart.equalsIgnoreCase("char")) {
        pw.println("        wsifInput.setCharPart(\"" + inputPart.getName() + "\", " + inputPart.getName() + ");");
      }
      else if (localPart.equalsIgnoreCase("double")) {
        pw.println("        wsifInput.setDoublePart(\"" + inputPart.getName() + "\", " + inputPart.getName() + ");");
      }
      else if (localPart.equalsIgnoreCase("float")) {
        pw.println("        wsifInput.setFloatPart(\"" + inputPart.getName() + "\", " + inputPart.getName() + ");");
      }
      else if (localPart.equalsIgnoreCase("int")) {
        pw.println("        wsifInput.setIntPart(\"" + inputPart.getName() + "\", " + inputPart.getName() + ");");
      }
      else if (localPart.equalsIgnoreCase("long")) {
        pw.println("        wsifInput.setLongPart(\"" + inputPart.getName() + "\", " + inputPart.getName() + ");");
      }
      else if (localPart.equalsIgnoreCase("short")) {
        pw.println("        wsifInput.setShortPart(\"" + inputPart.getName() + "\", " + inputPart.getName() + ");");
      }
      else {
        pw.println("        wsifInput.setObjectPart(\"" + inputPart.getName() + "\", " + inputPart.getName() + ");");
      }
    }

    return methodParameters;
  }

  public void writeReturnValue(String returnValue, String returnName, PrintWriter pw) {
    // Writes only the getter expression and semicolon; the caller has already printed "return" and
    // any cast on the same line.
    if (returnValue.equalsIgnoreCase("boolean")) {
      pw.println("wsifOutput.getBooleanPart(\"" + returnName + "\");");
    }
    else if (returnValue.equalsIgnoreCase("byte")) {
      pw.println("wsifOutput.getBytePart(\"" + returnName + "\");");
    }
    else if (returnValue.equalsIgnoreCase("char")) {
      pw.println("wsifOutput.getCharPart(\"" + returnName + "\");");
    }
    else if (returnValue.equalsIgnoreCase("double")) {
      pw.println("wsifOutput.getDoublePart(\"" + returnName + "\");");
    }
    else if (returnValue.equalsIgnoreCase("float")) {
      pw.println("wsifOutput.getFloatPart(\"" + returnName + "\");");
    }
    else if (returnValue.equalsIgnoreCase("int")) {
      pw.println("wsifOutput.getIntPart(\"" + returnName + "\");");
    }
    else if (returnValue.equalsIgnoreCase("long")) {
      pw.println("wsifOutput.getLongPart(\"" + returnName + "\");");
    }
    else if (returnValue.equalsIgnoreCase("short")) {
      pw.println("wsifOutput.getShortPart(\"" + returnName + "\");");
    }
    else {
      pw.println("wsifOutput.getObjectPart(\"" + returnName + "\");");
    }
  }

  /**
   * Writes the java file footer
   */
  public void writeFileFooter(PrintWriter pw) throws IOException {
    pw.println('}');
  }

  /**
   * Closes the PrintWriter for the generated java file
   */
  public void closePrintWriter(PrintWriter pw) {
    pw.close();
  }
}
