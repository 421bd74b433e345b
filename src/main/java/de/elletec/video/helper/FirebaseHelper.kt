package de.elletec.video.helper

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import de.elletec.video.R
import de.elletec.video.RTLApplication
import timber.log.Timber

/**
 * Remote config access. The in-app defaults (R.xml.remote_config_defaults) hold every key, so the
 * app works before the first fetch succeeds.
 */
class FirebaseHelper {

    companion object {
        private var defaultsSet: Task<Void>? = null
    }

    private val remoteConfig: FirebaseRemoteConfig
        get() = FirebaseRemoteConfig.getInstance()

    /**
     * Called once on app start: sets the defaults, then fetches and activates the remote values.
     */
    fun fetchInitialRemoteConfigValues() {
        if (FirebaseApp.getApps(RTLApplication.appContext).isEmpty()) {
            FirebaseApp.initializeApp(RTLApplication.appContext)
        }
        defaultsSet = remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        remoteConfig.fetchAndActivate().addOnCompleteListener {
            Timber.i("remote config fetched: ${it.isSuccessful}")
        }
    }

    /**
     * Runs [block] on the main thread once the defaults and the last activated values are loaded.
     */
    fun ensureFirebaseConfig(block: (FirebaseRemoteConfig) -> Unit) {
        Tasks.whenAllComplete(listOfNotNull(defaultsSet, remoteConfig.ensureInitialized()))
            .addOnCompleteListener { block(remoteConfig) }
    }

    fun getFireBaseParam(key: String): String = remoteConfig.getString(key)

    /**
     * The fallback replaces a blank value.
     */
    fun getFireBaseParamWithFallBack(key: String, fallback: String): String =
        getFireBaseParam(key).ifBlank { fallback }

    fun getFireBaseBoolean(key: String): Boolean = remoteConfig.getBoolean(key)
}
