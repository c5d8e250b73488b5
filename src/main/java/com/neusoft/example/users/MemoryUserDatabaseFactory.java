package com.neusoft.example.users;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import com.neusoft.unieap.users.UserDatabase;
import com.neusoft.unieap.users.UserDatabaseFactory;

/**
 * UserDatabaseFactory's default: a MemoryUserDatabase on the XML file that the "pathname" key of
 * userdatabase-config names (default userdatabase.xml in the working directory).
 */
public class MemoryUserDatabaseFactory extends UserDatabaseFactory {

	protected UserDatabase getObjectInstance() throws Exception {
		String pathname = "userdatabase.xml";
		try {
			pathname = ResourceBundle.getBundle("userdatabase-config").getString("pathname");
		} catch (MissingResourceException e) {
		}
		MemoryUserDatabase database = new MemoryUserDatabase("memory", pathname);
		database.open();
		return database;
	}
}
