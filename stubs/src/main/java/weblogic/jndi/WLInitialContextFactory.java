/*
 * Stand-in for WebLogic's JNDI client, weblogic.jndi.WLInitialContextFactory (an application
 * server is not rebuilt; WebLogic is not served by Maven Central): an in-memory naming service in
 * this JVM, one name space per PROVIDER_URL, where what is bound can be looked up again.
 */
package weblogic.jndi;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.naming.CompositeName;
import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NameNotFoundException;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.OperationNotSupportedException;
import javax.naming.spi.InitialContextFactory;

public class WLInitialContextFactory implements InitialContextFactory {

    private static final Map SERVERS = new HashMap();

    /**
     * Makes no connection and checks no credentials, unlike WebLogic, which contacts the server at
     * PROVIDER_URL and fails when it cannot reach it or log in; here the URL is only a map key,
     * null included, so every context opened with the same URL string shares one name space.
     */
    public Context getInitialContext(Hashtable environment) throws NamingException {
        String url = environment == null ? null : (String) environment.get(Context.PROVIDER_URL);
        synchronized (SERVERS) {
            Map names = (Map) SERVERS.get(url);
            if (names == null) {
                names = new HashMap();
                SERVERS.put(url, names);
            }
            return new ServerContext(names, environment);
        }
    }

    /** the name space of one server: flat names */
    static class ServerContext implements Context {
        private final Map names;
        private final Hashtable environment;

        ServerContext(Map names, Hashtable environment) {
            this.names = names;
            this.environment = environment == null ? new Hashtable() : (Hashtable) environment.clone();
        }

        /**
         * Names are flat map keys, so a name such as "jdbc/ds" is one entry with no subcontext
         * behind it, unlike WebLogic, where the slash separates nested contexts.
         */
        public Object lookup(String name) throws NamingException {
            synchronized (names) {
                if (!names.containsKey(name))
                    throw new NameNotFoundException(name);
                return names.get(name);
            }
        }

        public Object lookup(Name name) throws NamingException {
            return lookup(name.toString());
        }

        public void bind(String name, Object obj) throws NamingException {
            synchronized (names) {
                if (names.containsKey(name))
                    throw new NameAlreadyBoundException(name);
                names.put(name, obj);
            }
        }

        public void bind(Name name, Object obj) throws NamingException {
            bind(name.toString(), obj);
        }

        public void rebind(String name, Object obj) {
            synchronized (names) {
                names.put(name, obj);
            }
        }

        public void rebind(Name name, Object obj) {
            rebind(name.toString(), obj);
        }

        public void unbind(String name) {
            synchronized (names) {
                names.remove(name);
            }
        }

        public void unbind(Name name) {
            unbind(name.toString());
        }

        public void rename(String oldName, String newName) throws NamingException {
            synchronized (names) {
                bind(newName, lookup(oldName));
                names.remove(oldName);
            }
        }

        public void rename(Name oldName, Name newName) throws NamingException {
            rename(oldName.toString(), newName.toString());
        }

        /**
         * Listing and the subcontext operations throw OperationNotSupportedException in this stub,
         * while WebLogic supports them.
         */
        public NamingEnumeration list(String name) throws NamingException {
            throw new OperationNotSupportedException("list");
        }

        public NamingEnumeration list(Name name) throws NamingException {
            throw new OperationNotSupportedException("list");
        }

        public NamingEnumeration listBindings(String name) throws NamingException {
            throw new OperationNotSupportedException("listBindings");
        }

        public NamingEnumeration listBindings(Name name) throws NamingException {
            throw new OperationNotSupportedException("listBindings");
        }

        public void destroySubcontext(String name) throws NamingException {
            throw new OperationNotSupportedException("destroySubcontext");
        }

        public void destroySubcontext(Name name) throws NamingException {
            throw new OperationNotSupportedException("destroySubcontext");
        }

        public Context createSubcontext(String name) throws NamingException {
            throw new OperationNotSupportedException("createSubcontext");
        }

        public Context createSubcontext(Name name) throws NamingException {
            throw new OperationNotSupportedException("createSubcontext");
        }

        public Object lookupLink(String name) throws NamingException {
            return lookup(name);
        }

        public Object lookupLink(Name name) throws NamingException {
            return lookup(name);
        }

        public NameParser getNameParser(String name) {
            return new NameParser() {
                public Name parse(String n) throws NamingException {
                    return new CompositeName(n);
                }
            };
        }

        public NameParser getNameParser(Name name) {
            return getNameParser(name.toString());
        }

        public String composeName(String name, String prefix) {
            return prefix == null || prefix.length() == 0 ? name : prefix + "/" + name;
        }

        public Name composeName(Name name, Name prefix) throws NamingException {
            return new CompositeName(composeName(name.toString(), prefix.toString()));
        }

        public Object addToEnvironment(String propName, Object propVal) {
            return environment.put(propName, propVal);
        }

        public Object removeFromEnvironment(String propName) {
            return environment.remove(propName);
        }

        public Hashtable getEnvironment() {
            return (Hashtable) environment.clone();
        }

        public void close() {
        }

        public String getNameInNamespace() {
            return "";
        }
    }
}
