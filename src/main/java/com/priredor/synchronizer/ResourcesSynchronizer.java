package com.priredor.synchronizer;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.Set;

/**
 * Copies the files of each mapped folder from the designs folder into the same folder under the
 * resources folder, keeping the files whose extension an ExtensionTransform takes "in" and giving
 * the copy its "out" extension.
 */
public class ResourcesSynchronizer {

    private final String designsPath;
    private final String resPath;

    public ResourcesSynchronizer(String designsPath, String resPath) {
        this.designsPath = designsPath;
        this.resPath = resPath;
    }

    /**
     * Each key lists folders separated by commas; spaces around a folder name are ignored.
     */
    public void sync(Map<String, Set<ExtensionTransform>> foldersToSync) {
        for (Map.Entry<String, Set<ExtensionTransform>> entry : foldersToSync.entrySet()) {
            // A key such as "A, B,C" yields the folders A, B and C.
            for (String folder : entry.getKey().split(",")) {
                syncFolder(folder.trim(), entry.getValue());
            }
        }
    }

    private void syncFolder(String folder, Set<ExtensionTransform> extensionTransformSet) {
        // Only the files directly inside the folder; null when the folder does not exist.
        File[] files = new File(designsPath, folder).listFiles(File::isFile);
        if (files == null) {
            return;
        }

        File targetFolder = new File(resPath, folder);

        for (File file : files) {
            String name = file.getName();
            // The last dot picks the extension, so "x.tar.gz" matches "gz". Names without a dot
            // are skipped.
            int dot = name.lastIndexOf('.');
            if (dot < 0) {
                continue;
            }
            String extension = name.substring(dot + 1);

            // Every transform whose "in" matches makes its own copy, so one file can give several
            // copies.
            for (ExtensionTransform extensionTransform : extensionTransformSet) {
                if (extensionTransform.in.equals(extension)) {
                    // The base name and dot are kept: "c.fav" with "out" "at" becomes "c.at".
                    File target = new File(targetFolder, name.substring(0, dot + 1) + extensionTransform.out);
                    copy(file, target);
                }
            }
        }
    }

    private static void copy(File source, File target) {
        try {
            // The target folder is created only when a file is copied, so a folder with no match
            // leaves nothing under res.
            Files.createDirectories(target.getParentFile().toPath());
            // Overwrites copies from an earlier sync instead of failing on an existing target.
            Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            // One failed copy ends the whole sync, and later folders are not copied.
            throw new UncheckedIOException(e);
        }
    }

}
