/*
 * Carries the four arguments of the article screen and converts them to and from a Bundle or a
 * SavedStateHandle, using the same keys as the global article action in WebViewFragmentDirections.
 * "articleadzoneid" and "articleTitle" are required: their keys must be present, though their
 * values may be null. "articleid" and "fallbackUrl" become null when their keys are absent. Both
 * to-methods write all four keys, so their output always passes the matching from-method.
 */
package de.elletec.video.ui.fragment.article

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

/**
 * The two required values come first so the optional ones can keep their defaults; this order
 * differs from the key order that toBundle writes.
 */
data class ArticleFragmentArgs(
  val articleadzoneid: String?,
  val articleTitle: String?,
  val articleid: String? = null,
  val fallbackUrl: String? = null
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("articleid", this.articleid)
    result.putString("articleadzoneid", this.articleadzoneid)
    result.putString("articleTitle", this.articleTitle)
    result.putString("fallbackUrl", this.fallbackUrl)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("articleid", this.articleid)
    result.set("articleadzoneid", this.articleadzoneid)
    result.set("articleTitle", this.articleTitle)
    result.set("fallbackUrl", this.fallbackUrl)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ArticleFragmentArgs {
      bundle.classLoader = ArticleFragmentArgs::class.java.classLoader
      val __articleid : String?
      if (bundle.containsKey("articleid")) {
        __articleid = bundle.getString("articleid")
      } else {
        __articleid = null
      }
      val __articleadzoneid : String?
      if (bundle.containsKey("articleadzoneid")) {
        __articleadzoneid = bundle.getString("articleadzoneid")
      } else {
        // A missing key throws, yet a present key holding null is accepted, so a caller must put
        // the key explicitly; a Bundle holding only "articleTitle" fails here.
        throw IllegalArgumentException("Required argument \"articleadzoneid\" is missing and does not have an android:defaultValue")
      }
      val __articleTitle : String?
      if (bundle.containsKey("articleTitle")) {
        __articleTitle = bundle.getString("articleTitle")
      } else {
        throw IllegalArgumentException("Required argument \"articleTitle\" is missing and does not have an android:defaultValue")
      }
      val __fallbackUrl : String?
      if (bundle.containsKey("fallbackUrl")) {
        __fallbackUrl = bundle.getString("fallbackUrl")
      } else {
        __fallbackUrl = null
      }
      // Values are passed in constructor order, not in the order they were read.
      return ArticleFragmentArgs(__articleadzoneid, __articleTitle, __articleid, __fallbackUrl)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ArticleFragmentArgs {
      val __articleid : String?
      if (savedStateHandle.contains("articleid")) {
        __articleid = savedStateHandle["articleid"]
      } else {
        __articleid = null
      }
      val __articleadzoneid : String?
      if (savedStateHandle.contains("articleadzoneid")) {
        __articleadzoneid = savedStateHandle["articleadzoneid"]
      } else {
        throw IllegalArgumentException("Required argument \"articleadzoneid\" is missing and does not have an android:defaultValue")
      }
      val __articleTitle : String?
      if (savedStateHandle.contains("articleTitle")) {
        __articleTitle = savedStateHandle["articleTitle"]
      } else {
        throw IllegalArgumentException("Required argument \"articleTitle\" is missing and does not have an android:defaultValue")
      }
      val __fallbackUrl : String?
      if (savedStateHandle.contains("fallbackUrl")) {
        __fallbackUrl = savedStateHandle["fallbackUrl"]
      } else {
        __fallbackUrl = null
      }
      return ArticleFragmentArgs(__articleadzoneid, __articleTitle, __articleid, __fallbackUrl)
    }
  }
}
