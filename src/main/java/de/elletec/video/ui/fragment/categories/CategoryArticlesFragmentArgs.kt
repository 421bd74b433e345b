/*
 * Holds the typed arguments for the category articles screen and converts them to and from a
 * Bundle or a SavedStateHandle. It uses the same four keys as CategoriesFragmentDirections.
 * section must be present and non-null, and title must be present but may hold null. ivwTag and
 * fallbackUrl become null when absent. The to-methods write every key, nulls included, so a round
 * trip through either container gives back an equal object.
 */
package de.elletec.video.ui.fragment.categories

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

public data class CategoryArticlesFragmentArgs(
  public val section: String,
  public val title: String?,
  public val ivwTag: String? = null,
  public val fallbackUrl: String? = null
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("section", this.section)
    result.putString("title", this.title)
    result.putString("ivwTag", this.ivwTag)
    result.putString("fallbackUrl", this.fallbackUrl)
    return result
  }

  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("section", this.section)
    result.set("title", this.title)
    result.set("ivwTag", this.ivwTag)
    result.set("fallbackUrl", this.fallbackUrl)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): CategoryArticlesFragmentArgs {
      // The class loader is set before any read, so unparcelling the Bundle uses this class's
      // loader.
      bundle.setClassLoader(CategoryArticlesFragmentArgs::class.java.classLoader)
      val __section : String?
      if (bundle.containsKey("section")) {
        __section = bundle.getString("section")
        if (__section == null) {
          throw IllegalArgumentException("Argument \"section\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"section\" is missing and does not have an android:defaultValue")
      }
      val __title : String?
      if (bundle.containsKey("title")) {
        __title = bundle.getString("title")
      } else {
        throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
      }
      val __ivwTag : String?
      if (bundle.containsKey("ivwTag")) {
        __ivwTag = bundle.getString("ivwTag")
      } else {
        __ivwTag = null
      }
      val __fallbackUrl : String?
      if (bundle.containsKey("fallbackUrl")) {
        __fallbackUrl = bundle.getString("fallbackUrl")
      } else {
        __fallbackUrl = null
      }
      return CategoryArticlesFragmentArgs(__section, __title, __ivwTag, __fallbackUrl)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): CategoryArticlesFragmentArgs
        {
      val __section : String?
      if (savedStateHandle.contains("section")) {
        // The rules are the same as in fromBundle, but values are read from the handle, and there
        // is no class loader step.
        __section = savedStateHandle["section"]
        if (__section == null) {
          throw IllegalArgumentException("Argument \"section\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"section\" is missing and does not have an android:defaultValue")
      }
      val __title : String?
      if (savedStateHandle.contains("title")) {
        __title = savedStateHandle["title"]
      } else {
        throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
      }
      val __ivwTag : String?
      if (savedStateHandle.contains("ivwTag")) {
        __ivwTag = savedStateHandle["ivwTag"]
      } else {
        __ivwTag = null
      }
      val __fallbackUrl : String?
      if (savedStateHandle.contains("fallbackUrl")) {
        __fallbackUrl = savedStateHandle["fallbackUrl"]
      } else {
        __fallbackUrl = null
      }
      return CategoryArticlesFragmentArgs(__section, __title, __ivwTag, __fallbackUrl)
    }
  }
}
