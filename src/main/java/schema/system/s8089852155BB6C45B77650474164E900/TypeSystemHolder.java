/*
 * Creates one shared XMLBeans schema type system when the class initializes by reflectively
 * constructing SchemaTypeSystemImpl with this holder class as its only argument, then resolving it
 * in the static block.
 */
package schema.system.s8089852155BB6C45B77650474164E900;

import java.lang.reflect.Constructor;

import org.apache.xmlbeans.SchemaTypeSystem;

public final class TypeSystemHolder {
    private TypeSystemHolder() {
    }

    /**
     * Static initializers run in textual order, so this is assigned before the static block below
     * calls resolve().
     */
    public static final SchemaTypeSystem typeSystem = loadTypeSystem();

    private static final SchemaTypeSystem loadTypeSystem() {
        try {
            Class thisClass = holderClassCache;
            if (holderClassCache == null) {
                thisClass = (holderClassCache = classForName("schema.system.s8089852155BB6C45B77650474164E900.TypeSystemHolder"));
            }
            // The class is looked up through the holder's own class loader and is initialized when
            // loaded.
            Class<?> implClass = Class.forName("org.apache.xmlbeans.impl.schema.SchemaTypeSystemImpl", true, thisClass.getClassLoader());
            Constructor<?> cons = implClass.getConstructor(classClassCache == null ?
                      (classClassCache = classForName("java.lang.Class")) : classClassCache);

            return (SchemaTypeSystem) cons.newInstance( new Object[] { holderClassCache == null ? (holderClassCache = classForName("schema.system.s8089852155BB6C45B77650474164E900.TypeSystemHolder")) : holderClassCache } );
        } catch (ClassNotFoundException cnfe) {
            throw new RuntimeException("Cannot load org.apache.xmlbeans.impl.SchemaTypeSystemImpl: make sure xbean.jar is on the classpath.", cnfe);
        } catch (Exception e) {
            throw new RuntimeException("Could not instantiate SchemaTypeSystemImpl (" + e.toString() + "): is the version of xbean.jar correct?", e);
        }
    }

    // Resolves a class literal by name; a missing class is reported as an Error, not a checked exception
    private static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static {
        typeSystem.resolve();
    }
    /**
     * These fields have no initializers, so values cached by loadTypeSystem, which runs earlier,
     * are not reset to null afterwards.
     */
    static Class holderClassCache;
    static Class classClassCache;
}
