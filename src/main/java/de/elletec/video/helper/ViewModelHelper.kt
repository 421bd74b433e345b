/*
 * Wraps a lambda as a ViewModel factory whose create ignores the requested class and returns f()
 * through an unchecked cast.
 */
package de.elletec.video.helper

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

object ViewModelHelper {
    fun <VM : ViewModel> viewModelFactory(f: () -> VM): ViewModelProvider.Factory {
        return object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return f() as T
            }
        }
    }
}
