package schema.system.sBA36A753EDD22DE7382273B06DD2758E;

import org.apache.xmlbeans.SchemaTypeSystem;

/**
 * Holds the schema type system used by the generated classes
 * in this package.
 */
public final class TypeSystemHolder
{
    /**
     * The field initializer runs before the static block below, so typeSystem is already set when
     * resolve() is called.
     */
    public static final SchemaTypeSystem typeSystem = loadTypeSystem();

    static
    {
        typeSystem.resolve();
    }

    private TypeSystemHolder() { }

    /**
     * Builds the type system reflectively, so that a missing or
     * mismatched xbean.jar is reported with a clear message.
     */
    private static final SchemaTypeSystem loadTypeSystem()
    {
        try
        {
            // Loaded through this holder's class loader, so the XMLBeans runtime must be visible
            // to it.
            return (SchemaTypeSystem) Class.forName(
                "org.apache.xmlbeans.impl.schema.SchemaTypeSystemImpl", true,
                TypeSystemHolder.class.getClassLoader())
                .getConstructor(new Class[] { Class.class })
                .newInstance(new Object[] { TypeSystemHolder.class });
        }
        catch (ClassNotFoundException e)
        {
            throw new RuntimeException("Cannot load org.apache.xmlbeans.impl.SchemaTypeSystemImpl: make sure xbean.jar is on the classpath.", e);
        }
        catch (Exception e)
        {
            throw new RuntimeException("Could not instantiate SchemaTypeSystemImpl (" + e.toString() + "): is the version of xbean.jar correct?", e);
        }
    }
}
