/*
 * Carries the three arguments of a web-view screen and converts them to and from a Bundle or a
 * SavedStateHandle under the keys "articleUrl", "articleTitle" and "displayBackButton". The
 * to-methods write every field, nulls included. The from-methods fall back to the constructor
 * defaults (null, null, true) when a key is absent, so a round trip through either path gives back
 * an equal object. The two paths share no state and can be used independently.
 */
package de.elletec.video.ui.fragment

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

data class WebViewFragmentArgs(
  val articleUrl: String? = null,
  val articleTitle: String? = null,
  val displayBackButton: Boolean = true
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("articleUrl", this.articleUrl)
    result.putString("articleTitle", this.articleTitle)
    result.putBoolean("displayBackButton", this.displayBackButton)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("articleUrl", this.articleUrl)
    result.set("articleTitle", this.articleTitle)
    result.set("displayBackButton", this.displayBackButton)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): WebViewFragmentArgs {
      // The Bundle is given this class's loader before any value is read, so its contents are
      // unparcelled with the app's classes.
      bundle.classLoader = WebViewFragmentArgs::class.java.classLoader
      val __articleUrl : String?
      if (bundle.containsKey("articleUrl")) {
        __articleUrl = bundle.getString("articleUrl")
      } else {
        __articleUrl = null
      }
      val __articleTitle : String?
      if (bundle.containsKey("articleTitle")) {
        __articleTitle = bundle.getString("articleTitle")
      } else {
        __articleTitle = null
      }
      val __displayBackButton : Boolean
      // An absent key yields true, matching the constructor default; a present key is read with
      // getBoolean, which returns false if the stored value is not a Boolean.
      if (bundle.containsKey("displayBackButton")) {
        __displayBackButton = bundle.getBoolean("displayBackButton")
      } else {
        __displayBackButton = true
      }
      return WebViewFragmentArgs(__articleUrl, __articleTitle, __displayBackButton)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): WebViewFragmentArgs {
      val __articleUrl : String?
      if (savedStateHandle.contains("articleUrl")) {
        __articleUrl = savedStateHandle["articleUrl"]
      } else {
        __articleUrl = null
      }
      val __articleTitle : String?
      if (savedStateHandle.contains("articleTitle")) {
        __articleTitle = savedStateHandle["articleTitle"]
      } else {
        __articleTitle = null
      }
      val __displayBackButton : Boolean?
      if (savedStateHandle.contains("displayBackButton")) {
        __displayBackButton = savedStateHandle["displayBackButton"]
        // Unlike the Bundle path, a SavedStateHandle can hold an explicit null here, and that null
        // is rejected rather than turned into the default true.
        if (__displayBackButton == null) {
          throw IllegalArgumentException("Argument \"displayBackButton\" of type boolean does not support null values")
        }
      } else {
        __displayBackButton = true
      }
      return WebViewFragmentArgs(__articleUrl, __articleTitle, __displayBackButton)
    }
  }
}
