/*
 * Builds one shared XMLBeans schema type system when this class initializes, by reflectively
 * constructing SchemaTypeSystemImpl with this holder class and then resolving it; load failures
 * surface as RuntimeExceptions.
 */
package schema.system.s39449FA8C88AF73FEB0CB34FE6BA1876;

import org.apache.xmlbeans.SchemaTypeSystem;

public final class TypeSystemHolder {
    public static final SchemaTypeSystem typeSystem = loadTypeSystem();
    static Class holderClass;
    static Class classClass;

    static {
        // Runs after typeSystem is assigned, because static initializers execute in textual order.
        typeSystem.resolve();
    }

    private TypeSystemHolder() {
    }

    private static final SchemaTypeSystem loadTypeSystem() {
        String className = "org.apache.xmlbeans.impl.schema.SchemaTypeSystemImpl";
        try {
            // Loads the implementation through this holder's class loader and caches the holder
            // Class in holderClass for reuse.
            Class cl = Class.forName(className, true, (holderClass == null ? (holderClass = lookupClass("schema.system.s39449FA8C88AF73FEB0CB34FE6BA1876.TypeSystemHolder")) : holderClass).getClassLoader());
            // Invokes the constructor that takes a Class, passing this holder.
            return (SchemaTypeSystem)cl.getConstructor(classClass == null ? (classClass = lookupClass("java.lang.Class")) : classClass).newInstance(holderClass == null ? (holderClass = lookupClass("schema.system.s39449FA8C88AF73FEB0CB34FE6BA1876.TypeSystemHolder")) : holderClass);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException("Cannot load org.apache.xmlbeans.impl.SchemaTypeSystemImpl: make sure xbean.jar is on the classpath.", e);
        } catch (Exception e) {
            throw new RuntimeException("Could not instantiate SchemaTypeSystemImpl (" + e.toString() + "): is the version of xbean.jar correct?", e);
        }
    }

    static Class lookupClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            // Rethrows as an unchecked Error while keeping the original cause.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
