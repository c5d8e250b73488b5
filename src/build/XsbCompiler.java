// Build step (run by the pom with `java <this file>`): compiles each src/main/resources/xsd/<package>/*.xsd
// into the XMLBeans type system that the committed <package>.TypeSystemHolder loads, i.e. writes the
// .xsb files under <out>/<package as path>/. No Java is generated: the committed classes are the bindings.
import java.io.*;
import java.util.*;
import org.apache.xmlbeans.*;
import org.apache.xmlbeans.impl.config.BindingConfigImpl;
import org.apache.xmlbeans.impl.xb.xmlconfig.ConfigDocument;

public class XsbCompiler {
    public static void main(String[] args) throws Exception {
        File out = new File(args[1]);
        File[] dirs = new File(args[0]).listFiles(File::isDirectory);
        for (File dir : dirs == null ? new File[0] : dirs) {
            String pkg = dir.getName();
            String name = pkg.substring(pkg.lastIndexOf('.') + 1);
            List<XmlObject> xsds = new ArrayList<>();
            for (File f : dir.listFiles((d, n) -> n.endsWith(".xsd")))
                xsds.add(XmlObject.Factory.parse(f, new XmlOptions().setLoadLineNumbers()));
            // an .xsdconfig beside the schema gives the Java names (package, prefix) of the committed classes
            List<ConfigDocument.Config> configs = new ArrayList<>();
            for (File f : dir.listFiles((d, n) -> n.endsWith(".xsdconfig")))
                configs.add(ConfigDocument.Factory.parse(f).getConfig());
            BindingConfig config = configs.isEmpty() ? null : BindingConfigImpl.forConfigDocuments(
                    configs.toArray(new ConfigDocument.Config[0]), new File[0], new File[0]);
            // the compiler saves the system (and its Java names) only through a Filer: keep the
            // system's .xsb files, moved to the holder's package, and drop the generated Java and
            // the generated TypeSystemHolder
            String from = "schemaorg_apache_xmlbeans/system/" + name + "/", to = pkg.replace('.', '/') + "/";
            Filer filer = new Filer() {
                public OutputStream createBinaryFile(String file) throws IOException {
                    // the name indexes (element/, type/, ...) point at the compiled name: kept only
                    // when the holder has that name
                    if (file.endsWith(".class") || !file.startsWith(from) && !from.equals(to))
                        return new ByteArrayOutputStream();
                    File f = new File(out, file.startsWith(from) ? to + file.substring(from.length()) : file);
                    f.getParentFile().mkdirs();
                    return new FileOutputStream(f);
                }
                public Writer createSourceFile(String type) { return new StringWriter(); }
            };
            List<Object> errors = new ArrayList<>();
            SchemaTypeSystem sts;
            try {
                sts = XmlBeans.compileXmlBeans(name, null, xsds.toArray(new XmlObject[0]), config,
                        XmlBeans.getBuiltinTypeSystem(), filer, new XmlOptions().setErrorListener(errors));
            } catch (XmlException e) {
                throw new XmlException(pkg + ": " + errors, e);
            }
            System.out.println("[xsb] " + pkg + ": " + sts.globalTypes().length + " types");
        }
    }
}
