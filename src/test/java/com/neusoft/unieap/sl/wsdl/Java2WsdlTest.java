package com.neusoft.unieap.sl.wsdl;

import com.neusoft.unieap.sl.wsdl.fromJava.JavaBeanAddress;
import com.neusoft.unieap.sl.wsdl.fromJava.impl.JavaBeanExtensionRegistry;

import com.ibm.wsdl.xml.WSDLReaderImpl;

import java.io.File;

import javax.wsdl.Binding;
import javax.wsdl.Definition;
import javax.wsdl.Port;
import javax.wsdl.Service;
import javax.wsdl.xml.WSDLReader;

import junit.framework.TestCase;

import org.apache.commons.io.FileUtils;

/**
 * Java2Wsdl's main writes the WSDL of a service class (under temp/WSDL of the working directory)
 * and the WSIF client source from it (under temp/JAVA).
 */
public class Java2WsdlTest extends TestCase {

    /** the service class the WSDL describes */
    public static class Greeter {
        public String greet(String name, int times) {
            return name;
        }
    }

    private File temp = new File("temp");

    protected void setUp() throws Exception {
        new File(temp, "WSDL").mkdirs();
    }

    protected void tearDown() throws Exception {
        FileUtils.deleteDirectory(temp);
    }

    public void testJavaBeanWsdl() throws Exception {
        String cls = Greeter.class.getName();
        Java2Wsdl.main(new String[] {"-className", cls, "-type", "javabean"});
        String wsdl = FileUtils.readFileToString(new File(temp, "WSDL/javabean." + cls + ".wsdl"), "UTF-8");
        assertTrue(wsdl, wsdl.indexOf("<java:binding/>") > 0);
        // the parameters' names are the class's own when it has debug information, else in0, in1
        assertTrue(wsdl, wsdl.matches("(?s).*<java:operation methodName=\"greet\" parameterOrder=\"(name times|in0 in1)\" methodType=\"instance\" returnPart=\"greetReturn\"/>.*"));
        assertTrue(wsdl, wsdl.indexOf("<format:typeMap typeName=\"xsd:int\" formatType=\"int\"/>") > 0);
        assertTrue(wsdl, wsdl.indexOf("<java:address className=\"" + cls + "\"/>") > 0);
        // the WSIF client calls the operation through the WSDL just written
        String client = FileUtils.readFileToString(new File(temp, "JAVA/javabean/" + cls.replace('.', '/') + ".java"), "UTF-8");
        assertTrue(client, client.matches("(?s).*public String greet\\(String (name|in0),int (times|in1)\\) throws Exception.*"));

        // read back through the extension registry, the Java extensions are the project's types
        WSDLReader reader = new WSDLReaderImpl();
        reader.setFeature("javax.wsdl.verbose", false);
        reader.setExtensionRegistry(new JavaBeanExtensionRegistry());
        Definition def = reader.readWSDL(new File(temp, "WSDL/javabean." + cls + ".wsdl").getPath());
        Binding binding = (Binding) def.getBindings().values().iterator().next();
        FormatTypeMapping mapping = (FormatTypeMapping) binding.getExtensibilityElements().get(1);
        assertEquals("Java", mapping.getEncoding());
        assertEquals(2, mapping.getTypeMaps().size());
        assertEquals("java.lang.String", ((TypeMap) mapping.getTypeMaps().get(0)).getFormatType());
        Port port = (Port) ((Service) def.getServices().values().iterator().next()).getPorts().values().iterator().next();
        assertEquals(cls, ((JavaBeanAddress) port.getExtensibilityElements().get(0)).getClassName());
    }

    public void testEjbAndSoapWsdl() throws Exception {
        String cls = Greeter.class.getName();
        Java2Wsdl.main(new String[] {"-className", cls, "-type", "webservice"});
        String soap = FileUtils.readFileToString(new File(temp, "WSDL/webservice." + cls + ".wsdl"), "UTF-8");
        assertTrue(soap, soap.indexOf("<wsdlsoap:binding") > 0);
        try {
            Java2Wsdl.main(new String[] {"-className", cls, "-type", "ejb"});
        } catch (java.io.FileNotFoundException e) {
            // the EJB sources are then made from the class's source under c:\ (Java2EJB)
        }
        String ejb = FileUtils.readFileToString(new File(temp, "WSDL/ejb." + cls + ".wsdl"), "UTF-8");
        assertTrue(ejb, ejb.indexOf("interface=\"remote\" returnPart=\"greetReturn\"") > 0);
        assertTrue(ejb, ejb.indexOf("className=\"" + cls + "\" jndiName=\"Java2WsdlTest$Greeter\"") > 0);
    }

    /** a WSDL whose operation names no parameterOrder: the client takes the input parts in the message's order */
    public void testClientWithoutParameterOrder() throws Exception {
        String cls = Greeter.class.getName();
        Java2Wsdl.main(new String[] {"-className", cls, "-type", "webservice"});
        File wsdl = new File(temp, "WSDL/webservice." + cls + ".wsdl");
        FileUtils.writeStringToFile(wsdl, FileUtils.readFileToString(wsdl, "UTF-8").replaceAll(" parameterOrder=\"[^\"]*\"", ""), "UTF-8");
        new Wsdl2Java("webservice." + cls + ".wsdl").Emitter();
        String client = FileUtils.readFileToString(new File(temp, "JAVA/webservice/" + cls.replace('.', '/') + ".java"), "UTF-8");
        assertTrue(client, client.matches("(?s).*public String greet\\(String (name|in0),int (times|in1)\\) throws Exception.*"));
    }
}
