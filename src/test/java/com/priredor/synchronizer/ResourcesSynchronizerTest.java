/*
 * Runs ConfigParser and ResourcesSynchronizer together on a temporary folder and checks the copied
 * files. Each test writes design files, passes a relaxed-JSON config to sync, then reads or checks
 * the target paths under res. The last test expects Main to reject an empty argument list.
 */
package com.priredor.synchronizer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.Main;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ResourcesSynchronizerTest {

    /**
     * JUnit gives each test a fresh folder and deletes it afterwards, so tests share no files.
     */
    @TempDir
    Path dir;

    private void write(String file, String text) throws IOException {
        Path path = dir.resolve(file);
        // Creates parent folders so nested paths can be written.
        Files.createDirectories(path.getParent());
        Files.writeString(path, text);
    }

    private String read(String file) throws IOException {
        return Files.readString(dir.resolve(file));
    }

    /** Joins ConfigParser and ResourcesSynchronizer as Main does, with the temporary folder as MAIN_PATH. */
    private void sync(String config) {
        JSONObject jsonConfig = new JSONObject(config);
        ConfigParser.newResourcesSynchronizer(jsonConfig, dir + "/").sync(ConfigParser.getFoldersToSync(jsonConfig));
    }

    @Test
    void copiesPlainAndRenamedExtensions() throws IOException {
        write("designs/A/a.essl", "a");
        write("designs/A/skip.txt", "skip");
        // This name has no dot, so it is skipped even though it matches an extension.
        write("designs/A/essl", "no extension");
        // listFiles(File::isFile) leaves subfolders out, so nothing under sub.essl is copied.
        write("designs/A/sub.essl/deep.essl", "deep");
        write("designs/B/b.essl", "new");
        // Overwritten by the sync, because copy uses REPLACE_EXISTING.
        write("res/B/b.essl", "old");
        write("designs/C/c.fav", "c");

        // Spaces in 'A, B,C' are trimmed, and C appears in two mappings, so both filters apply:
        // c.fav yields c.at and c.bmp.
        sync("{ designs_path: designs, res_path: res,"
                + " filters: [ { tag: s, extensions: [ essl, { in: fav, out: at } ] },"
                + " { tag: u, extensions: [ { in: fav, out: bmp } ] } ],"
                + " mapping: [ { folder: 'A, B,C', filter: s }, { folder: C, filter: u } ] }");

        assertEquals("a", read("res/A/a.essl"));
        assertEquals("new", read("res/B/b.essl"));
        assertEquals("c", read("res/C/c.at"));
        assertEquals("c", read("res/C/c.bmp"));
        assertFalse(Files.exists(dir.resolve("res/A/skip.txt")));
        assertFalse(Files.exists(dir.resolve("res/A/essl")));
        assertFalse(Files.exists(dir.resolve("res/A/sub.essl")));
        assertFalse(Files.exists(dir.resolve("res/C/c.fav")));
    }

    @Test
    void missingFolderDoesNotStopTheOthers() throws IOException {
        write("designs/B/b.essl", "b");

        // Missing has no designs folder, so listFiles returns null and syncFolder returns without
        // creating res/Missing.
        sync("{ designs_path: designs, res_path: res, filters: [ { tag: s, extensions: [ essl ] } ],"
                + " mapping: [ { folder: 'Missing,B', filter: s } ] }");

        assertEquals("b", read("res/B/b.essl"));
        assertFalse(Files.exists(dir.resolve("res/Missing")));
    }

    @Test
    void mainStopsWithoutConfiguration() {
        assertThrows(IllegalArgumentException.class, () -> Main.main(new String[0]));
    }

}
