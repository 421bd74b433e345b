package de.elletec.video.helper

import androidx.appcompat.widget.AppCompatImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions

import de.elletec.video.RTLApplication

object ImageHelper {
    fun clearGlideDiskCache() {
        // Glide's disk cache must be cleared off the main thread, so this runs on its own thread
        // and returns at once.
        Thread { Glide.get(RTLApplication.appContext).clearDiskCache() }.start()
    }

    /**
     * Loads the image into the imageview
     *
     * @param imageUrl url of the image
     * @param imageView imageview where image should be shown
     */
    fun loadImage(imageUrl: String?, imageView: AppCompatImageView) {
        // With a null or blank URL the view is left untouched, so any image already shown stays.
        if (imageUrl != null && !imageUrl.isBlank()) {
            Glide.with(RTLApplication.appContext).load(UriHelper.createValidUrl(imageUrl))
                .into(imageView)
        }
    }

    /**
     * Loads the image into the imageview (adding fallback image)
     *
     * @param imageUrl url of the image
     * @param imageView imageview where image should be shown
     * @param fallBackImage placeholder image, also shown if no image url is given
     */
    fun loadImageWithFallBack(imageUrl: String?, imageView: AppCompatImageView, fallBackImage: Int) {
        if (imageUrl != null && !imageUrl.isBlank()) {
            Glide.with(RTLApplication.appContext).load(UriHelper.createValidUrl(imageUrl))
                .apply(RequestOptions.placeholderOf(fallBackImage))
                .transition(DrawableTransitionOptions.withCrossFade()).into(imageView)
        } else {
            // Without a URL the fallback is set directly, with no Glide request.
            imageView.setImageResource(fallBackImage)
        }
    }

    /**
     * Loads and resized image into the imageview
     *
     * @param imageUrl url of the image
     * @param imageView imageview where image should be shown
     * @param backGround placeholder image, also shown if no image url is given
     */
    fun loadAndResizeImage(imageUrl: String?, imageView: AppCompatImageView, backGround: Int) {
        if (imageUrl != null && !imageUrl.isBlank()) {
            // URLs with the "300x0" size segment are rewritten to "0x350". URLs without it load
            // unchanged.
            Glide.with(RTLApplication.appContext)
                .load(resizeImage(UriHelper.createValidUrl(imageUrl), "300x0", "0x350"))
                .apply(RequestOptions.placeholderOf(backGround))
                .transition(DrawableTransitionOptions.withCrossFade()).into(imageView)
        } else {
            imageView.setImageResource(backGround)
        }
    }

    /**
     * Replace old size strings in image url
     *
     * @param imageUrl image url, in which size string should be replaced
     * @param oldSize original image size string (like 300x0 or 300x200)
     * @param newSize new image size string (like 300x0 or 300x200)
     *
     * @return replaced image url
     */
    fun resizeImage(imageUrl: String, oldSize: String, newSize: String): String {
        // Case-sensitive, and every occurrence is replaced. For example, ".../300x0/a.jpg" with
        // "300x0" and "0x350" becomes ".../0x350/a.jpg".
        return imageUrl.replace(oldSize, newSize, false)
    }
}
