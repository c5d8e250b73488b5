/*
 * Each call loads dbview.properties again and opens a new JDBC connection. The caller owns that
 * connection and must close it, as Table does in its finally block.
 */
package com.neusoft.unieap.misc.dbview;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Properties;

/**
 * The viewer's database connection, from dbview.properties on the class path
 * (url, user, password).
 */
public class DB {

    public static Connection getConn() throws Exception {
        Properties props = new Properties();
        // A missing file makes this null, so the load fails with a NullPointerException before any
        // connection is tried.
        InputStream is = DB.class.getClassLoader().getResourceAsStream("dbview.properties");
        try {
            props.load(is);
        } finally {
            is.close();
        }
        return DriverManager.getConnection(props.getProperty("url"), props.getProperty("user"),
                props.getProperty("password"));
    }
}
