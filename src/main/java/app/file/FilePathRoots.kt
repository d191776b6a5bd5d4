package app.file

import java.io.File

/**
 * Open so PathRootsCompat can extend it.
 */
internal open class FilePathRoots {
    companion object {
        /**
         * Returns how many leading characters form the path root. With '/' as separator: "/a/b"
         * gives 1, "//srv/share/x" gives 15, "C:/x" gives 3, "C:" gives 2 and "a/b" gives 0.
         */
        private fun rootLength(path: String): Int {
            var firstSeparatorIndex = path.indexOf(File.separatorChar, startIndex = 0)
            return if (firstSeparatorIndex == 0) {
                if (path.length > 1 && path[1] == File.separatorChar) {
                    firstSeparatorIndex = path.indexOf(File.separatorChar, startIndex = 2)
                    if (firstSeparatorIndex >= 0) {
                        // Server name was found, skip it and find next separator
                        firstSeparatorIndex =
                            path.indexOf(File.separatorChar, startIndex = firstSeparatorIndex + 1)
                        if (firstSeparatorIndex >= 0) {
                            firstSeparatorIndex + 1
                        } else path.length
                    } else 1
                } else 1
            } else if (firstSeparatorIndex > 0 && path[firstSeparatorIndex - 1] == ':') {
                // 'X:*' path encountered, 'X:' is a part of root
                firstSeparatorIndex + 1
            } else if (firstSeparatorIndex == -1 && path.contains(':')) {
                // Colon encountered, though no separators at all. Entire path is a root
                path.length
            } else {
                // No roots found
                0
            }
        }

        @JvmStatic
        fun hasRoot(file: File): Boolean {
            // Any non-zero root length counts as rooted.
            return rootLength(file.path) > 0
        }
    }

}
