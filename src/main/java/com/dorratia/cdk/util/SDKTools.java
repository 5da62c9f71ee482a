/*
 * Turns a properties file bundled in assets into a plain String map, read as UTF-8.
 */
package com.dorratia.cdk.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class SDKTools {

    /**
     * Loads assets/fileName as a properties file; null when it cannot be read.
     */
    public static Map<String, String> getAssetPropConfig(Context context, String fileName) {
        // Reading through a UTF-8 Reader avoids Properties.load(InputStream), which decodes
        // ISO-8859-1 and would garble non-Latin values such as Chinese text.
        try (Reader reader = new InputStreamReader(context.getAssets().open(fileName), StandardCharsets.UTF_8)) {
            Properties properties = new Properties();
            properties.load(reader);
            Map<String, String> map = new HashMap<>();
            // stringPropertyNames returns only entries whose key and value are both Strings, which
            // after load is all of them.
            for (String name : properties.stringPropertyNames()) {
                map.put(name, properties.getProperty(name));
            }
            return map;
        } catch (IOException e) {
            // A missing asset throws FileNotFoundException, an IOException, so it also ends here;
            // callers must handle null.
            return null;
        }
    }
}
