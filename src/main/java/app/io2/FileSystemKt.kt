package app.io2

import java.io.FileNotFoundException
import java.io.IOException
import okio.FileMetadata
import okio.FileSystem
import okio.Path

/**
 * Creates [dir] and any of its missing parent directories. If [mustCreate] is true, this will
 * throw an [IOException] if [dir] already exists.
 */
@Throws(IOException::class)
internal fun FileSystem.createDirectories(dir: Path, mustCreate: Boolean) {
    val directories = ArrayDeque<Path>()

    var nextDir: Path? = dir
    // Collects dir and each path reached through C while j returns false. addFirst puts the last
    // path reached at the front, so f runs on it first.
    while (nextDir != null && !exists(nextDir)) {
        directories.addFirst(nextDir)
        nextDir = nextDir.parent
    }

    // An empty list means j already returned true for dir itself.
    if (mustCreate && directories.isEmpty()) throw IOException("$dir already exists.")

    for (directory in directories) {
        createDirectory(directory)
    }
}

/**
 * Returns true if this file system has metadata for [path].
 */
@Throws(IOException::class)
internal fun FileSystem.exists(path: Path): Boolean {
    return metadataOrNull(path) != null
}

/**
 * Returns the file system metadata for the file at [path].
 *
 * @throws FileNotFoundException if no file exists at [path].
 */
@Throws(IOException::class)
internal fun FileSystem.getMetadata(path: Path): FileMetadata {
    return metadataOrNull(path) ?: throw FileNotFoundException("no such file: $path")
}
