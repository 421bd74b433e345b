/*
 * Holds the three onboarding navigation arguments and converts them to and from a Bundle or a
 * SavedStateHandle under the same three keys. Missing keys fall back to the constructor defaults:
 * false for the flag and null for both strings. The Bundle and SavedStateHandle forms can each be
 * written and read back.
 */
package de.elletec.video.ui.fragment

import android.os.Bundle

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class OnBoardingFragmentArgs(
  val isNotificationIntent: Boolean = false,
  val notificationUrl: String? = null,
  val notificationId: String? = null,
) : NavArgs {
  /**
   * Writes all three keys every time, null strings included, so fromBundle finds every key
   * present.
   */
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putBoolean("isNotificationIntent", this.isNotificationIntent)
    result.putString("notificationUrl", this.notificationUrl)
    result.putString("notificationId", this.notificationId)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("isNotificationIntent", this.isNotificationIntent)
    result.set("notificationUrl", this.notificationUrl)
    result.set("notificationId", this.notificationId)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): OnBoardingFragmentArgs {
      // The Bundle unparcels its values with this class's class loader.
      bundle.setClassLoader(OnBoardingFragmentArgs::class.java.classLoader)
      val __isNotificationIntent : Boolean
      // An absent key also gives false, so a missing flag and a stored false read the same.
      if (bundle.containsKey("isNotificationIntent")) {
        __isNotificationIntent = bundle.getBoolean("isNotificationIntent")
      } else {
        __isNotificationIntent = false
      }
      val __notificationUrl : String?
      if (bundle.containsKey("notificationUrl")) {
        // A key present with a null value gives null, the same as an absent key.
        __notificationUrl = bundle.getString("notificationUrl")
      } else {
        __notificationUrl = null
      }
      val __notificationId : String?
      if (bundle.containsKey("notificationId")) {
        __notificationId = bundle.getString("notificationId")
      } else {
        __notificationId = null
      }
      return OnBoardingFragmentArgs(__isNotificationIntent, __notificationUrl, __notificationId)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): OnBoardingFragmentArgs {
      val __isNotificationIntent : Boolean?
      if (savedStateHandle.contains("isNotificationIntent")) {
        // The handle can hold null under this key, but the Boolean field cannot. That case throws
        // instead of defaulting. Example: a handle mapping isNotificationIntent to null throws,
        // while a handle without the key yields false.
        __isNotificationIntent = savedStateHandle["isNotificationIntent"]
        if (__isNotificationIntent == null) {
          throw IllegalArgumentException("Argument \"isNotificationIntent\" of type boolean does not support null values")
        }
      } else {
        __isNotificationIntent = false
      }
      val __notificationUrl : String?
      if (savedStateHandle.contains("notificationUrl")) {
        // The string fields accept null whether it is stored or the key is absent, so no null
        // check is needed here.
        __notificationUrl = savedStateHandle["notificationUrl"]
      } else {
        __notificationUrl = null
      }
      val __notificationId : String?
      if (savedStateHandle.contains("notificationId")) {
        __notificationId = savedStateHandle["notificationId"]
      } else {
        __notificationId = null
      }
      return OnBoardingFragmentArgs(__isNotificationIntent, __notificationUrl, __notificationId)
    }
  }
}
