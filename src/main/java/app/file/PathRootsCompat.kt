/*
 * Private subclass of FilePathRoots that adds no members or behavior.
 */
package app.file

private  class PathRootsCompat : FilePathRoots()
