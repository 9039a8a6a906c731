/*
 * Loads the synchronizer's JSON configuration, derives from it both a folder-to-extension-rules
 * map and a ResourcesSynchronizer, and then runs the sync with that map. The file is read once,
 * and both ConfigParser calls work on the same parsed object. Any failure to find, read or parse
 * the file stops the run before anything is synchronized.
 */
package com;

import com.priredor.synchronizer.ConfigParser;
import com.priredor.synchronizer.ExtensionTransform;
import com.priredor.synchronizer.ResourcesSynchronizer;

import java.io.File;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;

import org.json.JSONObject;

/**
 * Reads the "ResourcesSynchronizer.json" configuration and synchronizes the folders it maps
 * (see {@link com.priredor.synchronizer.ConfigParser} for the configuration format).
 * <p>
 * MAIN_PATH is for DEBUG - the case of run program in IDE (project outside archive root directory).
 */
public class Main {

    public static void main(String[] args) {

        // Debug mode is on only when the first argument is exactly "DEBUG". Otherwise the prefix
        // stays empty, so every path resolves against the working directory.
        final boolean DEBUG = args.length > 0 && "DEBUG".equals(args[0]);
        String MAIN_PATH = "";

        if (DEBUG) {
            MAIN_PATH = "F:/Unity/RAT - Unity Project/";
        }

        // The prefix is joined by plain concatenation, so a non-empty prefix has to end with a
        // separator.
        final String jsonConfigFilePath = MAIN_PATH + "ResourcesSynchronizer.json";

        JSONObject jsonConfig = newJSONObjectFromFile(jsonConfigFilePath);
        Map<String, Set<ExtensionTransform>> foldersToSync = ConfigParser.getFoldersToSync(jsonConfig);
        ResourcesSynchronizer resourcesSynchronizer = ConfigParser.newResourcesSynchronizer(jsonConfig, MAIN_PATH);

        resourcesSynchronizer.sync(foldersToSync);
    }

    private static JSONObject newJSONObjectFromFile(String filePath) {
        File f = new File(filePath);

        // Each check throws an IllegalArgumentException with no message, so main aborts before any
        // parsing.
        if (!f.exists()) {
            throw new IllegalArgumentException();
        }
        if (!f.isFile()) {
            throw new IllegalArgumentException();
        }
        if (!f.canRead()) {
            throw new IllegalArgumentException();
        }

        StringBuilder jsonStringBuilder = new StringBuilder();

        try (Scanner scanner = new Scanner(f)) {
            // Lines are appended without a separator, so line breaks vanish from the text. JSON
            // accepts this because line breaks only sit between tokens as whitespace.
            while (scanner.hasNext()) {
                jsonStringBuilder.append(scanner.nextLine());
            }


        } catch (Exception e) {
            // A read error is only printed. The partial or empty text still reaches the JSONObject
            // constructor, and empty text makes it throw a JSONException.
            e.printStackTrace();
        }

        return new JSONObject(jsonStringBuilder.toString());
    }

}
