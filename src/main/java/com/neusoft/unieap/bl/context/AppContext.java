/*
 * Contract for a serializable context carrying keyed properties, the current Person and User, and
 * the application name that selects which configuration a lookup uses.
 */
package com.neusoft.unieap.bl.context;

import com.neusoft.unieap.service.org.Person;
import com.neusoft.unieap.service.orgnization.model.User;

import java.io.Serializable;

public interface AppContext extends Serializable{
	public void setProperty(String key, Object value);
	public Object getProperty(String key);
	public void removeProperty(String key);
	public Person getPerson();
	public void setPerson(Person person);
	public User getUser();
	public void setUser(User user);
	public String getApplicationName();
	public void setApplicationName(String applicationName);	
}
