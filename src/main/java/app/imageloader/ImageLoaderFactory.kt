package app.imageloader

import coil.ImageLoader

/**
 * Supplies the [ImageLoader] used by [ImageLoaderHolder]. The application context may implement it.
 */
interface ImageLoaderFactory {

    /** Create a new [ImageLoader] instance. */
    fun newImageLoader(): ImageLoader
}
