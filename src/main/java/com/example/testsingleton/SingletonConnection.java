package com.example.testsingleton;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Properties;

/**
 * The one JDBC connection to the ERP database that every screen shares. Its address and
 * credentials come from settings.properties.
 */
public class SingletonConnection {

    private static Connection connection;

    private static final Properties settings = new Properties();

    static {
        try (InputStream in = SingletonConnection.class.getResourceAsStream("/settings.properties")) {
            settings.load(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the connection on first use. Returns null when the database can't be reached.
     */
    public static synchronized Connection getConnection() {
        if (connection == null) {
            try {
                Class.forName("org.mariadb.jdbc.Driver");
                connection = DriverManager.getConnection(setting("db.url"), setting("db.user"), setting("db.password"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return connection;
    }

    /**
     * A value of settings.properties, or of the system property of the same name when one is set.
     */
    static String setting(String key) {
        return System.getProperty(key, settings.getProperty(key));
    }
}
