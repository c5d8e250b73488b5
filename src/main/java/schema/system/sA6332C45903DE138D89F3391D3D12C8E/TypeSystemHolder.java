/*
 * Builds one XMLBeans SchemaTypeSystem when the class initializes and publishes it through the
 * static typeSystem field. The static block calls loadTypeSystem, which reflectively constructs
 * SchemaTypeSystemImpl with this class as its argument, then resolves the result. Class references
 * are cached in static fields filled on first use.
 */
package schema.system.sA6332C45903DE138D89F3391D3D12C8E;

import org.apache.xmlbeans.SchemaTypeSystem;

public final class TypeSystemHolder
{
    public static final SchemaTypeSystem typeSystem;

    private TypeSystemHolder() { }

    // Instantiates SchemaTypeSystemImpl reflectively through this class's loader, passing this class to its constructor.
    private static final SchemaTypeSystem loadTypeSystem() {
        try {
            // The class loader that loaded this holder is the one used to look up the
            // implementation class.
            java.lang.ClassLoader cl = typeSystemHolderClass == null ? (typeSystemHolderClass = classForName( "schema.system.sA6332C45903DE138D89F3391D3D12C8E.TypeSystemHolder" )) .getClassLoader() : typeSystemHolderClass.getClassLoader();
            java.lang.Class stsi = java.lang.Class.forName( "org.apache.xmlbeans.impl.schema.SchemaTypeSystemImpl", true, cl );
            java.lang.reflect.Constructor stsiInstantiator = stsi.getConstructor( new java.lang.Class[] { classClass == null ? (classClass = classForName( "java.lang.Class" )) : classClass } );
            java.lang.Object instance = stsiInstantiator.newInstance( new java.lang.Object[] { typeSystemHolderClass == null ? (typeSystemHolderClass = classForName( "schema.system.sA6332C45903DE138D89F3391D3D12C8E.TypeSystemHolder" )) : typeSystemHolderClass } );
            return (org.apache.xmlbeans.SchemaTypeSystem) instance;
        }
        catch (java.lang.ClassNotFoundException e)
        {
            // Only the lookup at the Class.forName call can throw ClassNotFoundException, so a
            // missing library gets its own message.
            throw new java.lang.RuntimeException( "Cannot load com.bea.xbean.SchemaTypeSystemImpl: make sure xbean.jar is on the classpath.", e );
        }
        catch (java.lang.Exception e)
        {
            // Other reflective failures land here, such as a missing constructor or an exception
            // thrown inside it.
            throw new java.lang.RuntimeException( "Could not instantiate SchemaTypeSystemImpl (" + e.toString() + "): is the version of xbean.jar correct?", e );
        }
    }

    /**
     * Turns the checked ClassNotFoundException into an Error, so it passes through
     * loadTypeSystem's catch blocks instead of being wrapped.
     */
    static java.lang.Class classForName( java.lang.String cn )
    {
        try { return java.lang.Class.forName( cn ); }
        catch (java.lang.ClassNotFoundException e) { throw new java.lang.NoClassDefFoundError( e.getMessage() ); }
    }

    // Lazily resolved class references
    static java.lang.Class typeSystemHolderClass;
    static java.lang.Class classClass;
    static
    {
        // Any exception here surfaces as ExceptionInInitializerError.
        typeSystem = loadTypeSystem();
        // Runs during class initialization, so other code reading typeSystem sees it only after
        // resolve has been called.
        typeSystem.resolve();
    }
}
