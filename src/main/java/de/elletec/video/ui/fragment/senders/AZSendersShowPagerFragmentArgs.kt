/*
 * Carries the optional sectionHeaders navigation argument of the show pager screen between this
 * data class, a Bundle and a SavedStateHandle, always under the key "sectionHeaders". toBundle and
 * toSavedStateHandle write the value as Parcelable or Serializable, depending on which interface
 * ShowNavigationData implements. The companion's fromBundle and fromSavedStateHandle read it back
 * under the same key. A missing key yields null rather than an error.
 */
package de.elletec.video.ui.fragment.senders

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import de.elletec.video.data.model.ShowNavigationData
import java.io.Serializable

public data class AZSendersShowPagerFragmentArgs(
  public val sectionHeaders: ShowNavigationData? = null,
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is checked first, so a type implementing both interfaces is stored as Parcelable.
    // If it implements neither, no key is written and the result is an empty bundle.
    if (Parcelable::class.java.isAssignableFrom(ShowNavigationData::class.java)) {
      result.putParcelable("sectionHeaders", this.sectionHeaders as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(ShowNavigationData::class.java)) {
      result.putSerializable("sectionHeaders", this.sectionHeaders as Serializable?)
    }
    return result
  }

  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(ShowNavigationData::class.java)) {
      result.set("sectionHeaders", this.sectionHeaders as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(ShowNavigationData::class.java)) {
      result.set("sectionHeaders", this.sectionHeaders as Serializable?)
    }
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): AZSendersShowPagerFragmentArgs {
      // Setting the class loader before reading lets the Bundle resolve the app's own
      // ShowNavigationData class when it unparcels the value.
      bundle.classLoader = AZSendersShowPagerFragmentArgs::class.java.classLoader
      val __sectionHeaders : ShowNavigationData?
      if (bundle.containsKey("sectionHeaders")) {
        // A present key is read only if the type implements one of the two interfaces. Otherwise
        // reading throws UnsupportedOperationException instead of returning null.
        if (Parcelable::class.java.isAssignableFrom(ShowNavigationData::class.java) ||
            Serializable::class.java.isAssignableFrom(ShowNavigationData::class.java)) {
          __sectionHeaders = bundle.get("sectionHeaders") as ShowNavigationData?
        } else {
          throw UnsupportedOperationException(ShowNavigationData::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __sectionHeaders = null
      }
      return AZSendersShowPagerFragmentArgs(__sectionHeaders)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        AZSendersShowPagerFragmentArgs {
      val __sectionHeaders : ShowNavigationData?
      if (savedStateHandle.contains("sectionHeaders")) {
        if (Parcelable::class.java.isAssignableFrom(ShowNavigationData::class.java) ||
            Serializable::class.java.isAssignableFrom(ShowNavigationData::class.java)) {
          __sectionHeaders = savedStateHandle.get("sectionHeaders") as ShowNavigationData?
        } else {
          throw UnsupportedOperationException(ShowNavigationData::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __sectionHeaders = null
      }
      return AZSendersShowPagerFragmentArgs(__sectionHeaders)
    }
  }
}
