package app.imageloader

import android.content.Context
import coil.ImageLoader
import coil.Coil

/**
 * Holds one lazily built ImageLoader for the process; every caller after the first gets that same
 * instance.
 */
object ImageLoaderHolder {
    private var imageLoader: ImageLoader? = null

    private var factory: ImageLoaderFactory? = null

    @JvmStatic
    fun getImageLoader(context: Context): ImageLoader {
        // Return the current image loader.
        imageLoader?.let { return it }

        // Otherwise, acquire the lock and create a new image loader.
        return buildImageLoader(context)
    }

    @Synchronized
    private fun buildImageLoader(context: Context): ImageLoader {
        // Checked again under the lock, so threads that queued up behind the first builder reuse
        // its loader instead of building a second one.
        val image = imageLoader
        if (image != null) return image

        // Preference order: the stored factory, then an application context implementing
        // ImageLoaderFactory, then Coil.imageLoader(context).
        val loader =
            factory?.newImageLoader() ?: (context.applicationContext as? ImageLoaderFactory)?.newImageLoader() ?: Coil.imageLoader(context)

        factory = null
        return loader.also { imageLoader = it }
    }
}
