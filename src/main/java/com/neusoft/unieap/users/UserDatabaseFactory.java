package com.neusoft.unieap.users;

import java.util.ResourceBundle;

/**
 * This class is for initializing a <code>UserDatabase</code> instance. 
 */

public abstract class UserDatabaseFactory {

	/**
	 * the only UserDatabaseFactory instance 
	 */
	protected static  UserDatabaseFactory factory = null;
	
	/**
	 * the only UserDatabase instance
	 */
	protected UserDatabase UserDB = null;
	
	// ----------------------------------------------------------- static Variables;

	/**
	 * Property key for declaring which factory class name will be initialized
	 */
	public static final String FACTORY_PROPERTY = "UserDatabaseFactory";

	/**
	 * Default UserDatabaseFactory
	 */
	public static final String FACTORY_DEFAULT = "com.neusoft.example.users.MemoryUserDatabaseFactory";

	/**
	 * the name of the properties file which contains
	 * the initialization information of this factory
	 */
	public static final String FACTORY_PROPERTIES = "userdatabase-config.properties";

	/**
	 * Get an instance of <code>UserDatabaseFactory</code>.
	 */
	public static synchronized UserDatabaseFactory getUserDBFactory()
		throws Exception {
	   //the only instance
	   if(factory != null) return factory;

	   ResourceBundle rsb = ResourceBundle.getBundle("userdatabase-config");
	   String classname = rsb.getString(FACTORY_PROPERTY);

		if (classname != null ) {
			factory = newFactory(classname);
			return factory;
		}
		return (newFactory(FACTORY_DEFAULT));
	}

	/**
	 * Instantiate and return a new <code>UserDatabaseFactory</code> instance
	 * of class which name is specified by the parameter.
	 * If the subclass can be instantiated,
	 * then a new instance of this class is returned; otherwise
	 * a new instance of default factory class is returned.
	 *
	 * @param factoryClass    Name of the UserDatabaseFactory subclass
	 *                        to be instantiated
	 */
	protected static UserDatabaseFactory newFactory(String factoryClass)
				throws Exception {

			Class factoryclass = null;
			try {
				factoryclass =
					Class.forName(factoryClass);
			} catch (ClassNotFoundException ex) {
				factoryclass =
					Class.forName(FACTORY_DEFAULT);
			}
			UserDatabaseFactory factory =
				(UserDatabaseFactory) factoryclass.newInstance();
			return factory;
	}

	/**
	 * Return a <code>UserDatabase</code> instance. If there is not a
	 * UserDatabase instance exists, a new one will be created.
	 */
   public synchronized UserDatabase getUserDatabase()
			throws Exception{
			if(UserDB != null) return UserDB;
			else
        return (createUserDatabase() );
	}

	/**
	 * Instantiate and return a new <code>UserDatabase</code> instance
	 * which type is specified by implemented factory class.
	 * If the subclass can be instantiated.
	 */
	public UserDatabase createUserDatabase()
			throws Exception{
		UserDB =  getObjectInstance();
		return UserDB;
	}

	/**
	 * Return an instance described by the object specified,
	 * which is a subclass of <code>UserDatabase</code>
	 * You must implement it latter.
	 */
	protected abstract UserDatabase getObjectInstance () throws Exception;
} //End of Class
