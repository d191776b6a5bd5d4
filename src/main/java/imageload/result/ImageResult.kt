/*
 * Sealed root type for image-load outcomes such as success and error results.
 */
package imageload.result

sealed class ImageResult
