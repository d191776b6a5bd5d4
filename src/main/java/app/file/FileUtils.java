/*
 * Static Java entry points; each method forwards its arguments unchanged to FileExtensionsKt.
 */
package app.file;

import java.io.File;

public final class FileUtils {
    public static String pathOf(File file) {
        return FileExtensionsKt.pathOf(file);
    }

    public static File resolve(File file, String child) {
        return FileExtensionsKt.resolve(file, child);
    }
}
