/*
 * Loads jrequester.properties once, in the constructor, and answers every later lookup from that
 * in-memory copy. A missing file, or one that cannot be read, makes construction fail with a
 * RuntimeException rather than yielding an empty configuration.
 */
package com.drabeza.jrequester.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads the library's settings from jrequester.properties on the classpath.
 */
public class PropertiesUtil {

    private static final String PROPERTIES_FILE = "jrequester.properties";

    private final Properties properties = new Properties();

    public PropertiesUtil() {
        // The class loader resolves the name from the classpath root, not from this class's
        // package.
        InputStream in = PropertiesUtil.class.getClassLoader().getResourceAsStream(PROPERTIES_FILE);
        if (in == null) {
            throw new RuntimeException(PROPERTIES_FILE + " not found on the classpath");
        }
        try {
            properties.load(in);
            in.close();
        } catch (IOException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    public String getProperty(String key) {
        // A key not in the file gives null, so callers must handle it themselves.
        return properties.getProperty(key);
    }
}
