/*
 * Turns the parsed configuration into the two inputs of a sync: a ResourcesSynchronizer built from
 * the two path entries, and a map from each "folder" string to the extension rules of the filter
 * it names. Filters are first collected by tag, mapping entries are read as folder to tag, and the
 * two maps are then joined by tag. Every method only reads the JSONObject. getString and
 * getJSONArray throw a JSONException when a key is missing or holds the wrong type.
 */
package com.priredor.synchronizer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parse following example to initialize ResourcesSynchronizer instance:
 * <p>
 * { "designs_path": "designs",
 * "res_path": "Assets\\This\\Path\\Do\\Not\\Exist\\Just\\For\\Debugging",
 * "filters": [
 * { "tag": "s", "extensions": [ "essl", "ess" ] },
 * { "tag": "b", "extensions": [ "basl", "bas" ] },
 * { "tag": "ib", "extensions": [ { "in": "fav", "out": "at" } ] },
 * { "tag": "ub", "extensions": [ { "in": "fav", "out": "bmp" } ] }
 * ],
 * "mapping": [
 * { "folder": "Abilities, Screences", "filter": "b"},
 * { "folder": "Effects,Missiles,Portraits,Screens,Skies,Terrain,Tilesets,Units,Widgets", "filter": "s"},
 * { "folder": "Buttons,Terrain/Rocks/bmp,Terrain/Blights/ub,Terrain/Rocks/ub", "filter": "ub"},
 * { "folder": "Buttons,Terrain/Blights/ib,Terrain/Rocks/at,Terrain/Rocks/ib", "filter": "ib"}
 * ]
 * }
 */
public class ConfigParser {

    /**
     * Both paths get the same prefix, so with an empty prefix "designs" stays "designs".
     */
    public static ResourcesSynchronizer newResourcesSynchronizer(JSONObject jsonConfig, String currentPath) {
        if (jsonConfig == null) {
            throw new IllegalArgumentException();
        }

        String designsPath = jsonConfig.getString("designs_path");
        String resPath = jsonConfig.getString("res_path");

        return new ResourcesSynchronizer(currentPath + designsPath, currentPath + resPath);
    }

    /**
     * Folder strings are kept whole and are not split at commas, so "Abilities, Screences" is one
     * key, space included. A tag that no filter defines maps its folder to null, because
     * filters.get returns null for it.
     */
    public static Map<String, Set<ExtensionTransform>> getFoldersToSync(JSONObject jsonConfig) {
        Map<String, Set<ExtensionTransform>> filters = parseFilters(jsonConfig);
        Map<String, String> mapping = parseMapping(jsonConfig);
        Map<String, Set<ExtensionTransform>> foldersToSync = new HashMap<>();

        for (Map.Entry<String, String> entry : mapping.entrySet()) {
            String folder = entry.getKey();
            String filterTag = entry.getValue();
            Set<ExtensionTransform> extensionTransformSet = filters.get(filterTag);

            foldersToSync.put(folder, extensionTransformSet);
        }

        return foldersToSync;
    }

    /**
     * When two filters share a tag, the later one overwrites the earlier.
     */
    private static Map<String, Set<ExtensionTransform>> parseFilters(JSONObject json) {
        Map<String, Set<ExtensionTransform>> filters = new HashMap<>();
        JSONArray array = json.getJSONArray("filters");

        for (int i = 0; i < array.length(); i++) {
            JSONObject filter = array.getJSONObject(i);
            String tag = filter.getString("tag");
            Set<ExtensionTransform> extensions = parseExtensionTransformSet(filter);

            filters.put(tag, extensions);
        }

        return filters;
    }

    /**
     * A folder string that appears twice keeps only its last filter tag, because later puts
     * replace earlier ones.
     */
    private static Map<String, String> parseMapping(JSONObject json) {
        Map<String, String> mapping = new HashMap<>();
        JSONArray array = json.getJSONArray("mapping");

        for (int i = 0; i < array.length(); i++) {
            JSONObject mapper = array.getJSONObject(i);
            String folder = mapper.getString("folder");
            String filterTag = mapper.getString("filter");

            mapping.put(folder, filterTag);
        }

        return mapping;
    }

    private static Set<ExtensionTransform> parseExtensionTransformSet(JSONObject json) {
        Set<ExtensionTransform> extensions = new HashSet<>();
        JSONArray array = json.getJSONArray("extensions");

        for (int i = 0; i < array.length(); i++) {
            ExtensionTransform extensionTransform;
            // "in"/"out" objects are not simple extensions
            String simpleExtension = array.optJSONObject(i) == null ? array.optString(i) : null;

            if (simpleExtension != null) {
                extensionTransform = new ExtensionTransform(simpleExtension);
            } else {
                JSONObject inOutExtension = array.getJSONObject(i);
                extensionTransform = parseExtensionTransform(inOutExtension);
            }

            extensions.add(extensionTransform);
        }

        return extensions;
    }

    /**
     * Both "in" and "out" are required. A missing key throws instead of defaulting.
     */
    private static ExtensionTransform parseExtensionTransform(JSONObject json) {
        String in = json.getString("in");
        String out = json.getString("out");

        return new ExtensionTransform(in, out);
    }

}
