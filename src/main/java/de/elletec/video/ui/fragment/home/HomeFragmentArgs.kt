/*
 * Carries the home screen's navigation arguments: an optional article URL, an optional title and a
 * back-button flag. It converts them to and from a Bundle or a SavedStateHandle under the keys
 * "articleUrl", "articleTitle" and "displayBackButton". The to- methods write all three keys even
 * when a value is null. The from- methods fall back to the constructor defaults for any missing
 * key, so a round trip gives back an equal object.
 */
package de.elletec.video.ui.fragment.home

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class HomeFragmentArgs(
  val articleUrl: String? = null,
  val articleTitle: String? = null,
  val displayBackButton: Boolean = false
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("articleUrl", this.articleUrl)
    result.putString("articleTitle", this.articleTitle)
    result.putBoolean("displayBackButton", this.displayBackButton)
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("articleUrl", this.articleUrl)
    result.set("articleTitle", this.articleTitle)
    result.set("displayBackButton", this.displayBackButton)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): HomeFragmentArgs {
      // The class loader is set on the bundle before any value is read from it.
      bundle.setClassLoader(HomeFragmentArgs::class.java.getClassLoader())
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
      // A missing key gives the default false, and getBoolean also returns false for a key that
      // holds a non-boolean value.
      if (bundle.containsKey("displayBackButton")) {
        __displayBackButton = bundle.getBoolean("displayBackButton")
      } else {
        __displayBackButton = false
      }
      return HomeFragmentArgs(__articleUrl, __articleTitle, __displayBackButton)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): HomeFragmentArgs {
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
      // Unlike the Bundle path, a present key holding null is rejected with
      // IllegalArgumentException for the boolean, while null is accepted for both strings.
      val __displayBackButton : Boolean?
      if (savedStateHandle.contains("displayBackButton")) {
        __displayBackButton = savedStateHandle["displayBackButton"]
        if (__displayBackButton == null) {
          throw IllegalArgumentException("Argument \"displayBackButton\" of type boolean does not support null values")
        }
      } else {
        __displayBackButton = false
      }
      return HomeFragmentArgs(__articleUrl, __articleTitle, __displayBackButton)
    }
  }
}
