/*
 * File helpers: the text after the last dot, the raw path, and joining a relative path onto a base
 * unless the relative path already has a root.
 */
@file:JvmName("FileExtensionsKt")

package app.file

import java.io.File

/*
* get extension of file
* */
fun File.extension(): String {
    // Names without a dot give an empty string, and "a.tar.gz" gives "gz".
    return this.name.substringAfterLast('.', missingDelimiterValue = "")
}

/*
* path of file, as File.getPath gives it
* */
fun File.pathOf(): String {
    return this.path
}

fun File.resolve(relative: File): File {
    if (FilePathRoots.hasRoot(relative)) return relative
    val baseName = this.toString()
    return when {
        baseName.isEmpty() -> File(baseName + relative)
        baseName.contains(File.separatorChar)-> File(baseName + relative)
        else -> File(baseName + File.separatorChar + relative)
    }
}

fun File.resolve(relative: String): File {
    return resolve(File(relative))
}
