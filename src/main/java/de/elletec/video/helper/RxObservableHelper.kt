/*
 * Polls internet reachability every three seconds on an IO thread and handles each result on the
 * main thread. When the internet is reachable, it hides the no-connectivity layout, requests
 * navigation if none has been downloaded yet, and starts a three-second timer that clears a local
 * offline flag. When it is not reachable, it shows the layout and sets that flag. The probe host
 * and port come from the SETTINGS preferences, with fixed defaults, and the caller owns the
 * returned Disposable.
 */
package de.elletec.video.helper

import android.content.Context
import android.view.View

import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork
import com.github.pwittchen.reactivenetwork.library.rx2.internet.observing.InternetObservingSettings

import de.elletec.video.RTLAppActivity
import de.elletec.video.ui.activity.MainActivity

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import timber.log.Timber

class RxObservableHelper {

    fun setupRxNetwork(ctx: Context): Disposable {
        // The context must be a MainActivity; otherwise this cast throws ClassCastException before
        // any subscription is made.
        val activity = ctx as MainActivity
        var wasOffline = false
        // Looked up lazily, so the layout is fetched on the first emission that touches it and
        // reused after that.
        val noConnectivityLayout by lazy { ActivityHelper.getNoConnectivityLayout(ctx) }
        // The probe's address can be set in the "SETTINGS" preferences, e.g. to a local server.
        val settings = ctx.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE)

        val observable = ReactiveNetwork.observeInternetConnectivity(
            InternetObservingSettings
                .builder()
                .host(settings.getString(PROBE_HOST_SETTING, null) ?: "https://clients3.google.com/generate_204")
                .port(settings.getInt(PROBE_PORT_SETTING, INTERNET_OBSERVING_PORT))
                .interval(3000)
                .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        // Errors are logged by both doOnError and the error consumer, and an error ends the
        // stream, so no further checks run after it.
        val disposable = observable.doOnError { Timber.e(it) }.subscribe(
            {
                if (it) {
                    if(!RTLAppActivity.navigationDownloaded) {
                        activity.requestNavigation()
                    }
                    noConnectivityLayout.visibility = View.GONE

                    // clear the offline flag once the connection has stayed up for a while
                    Observable.timer(NET_SUCCESS_TIMER, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .doOnError { Timber.e(it) }
                        .observeOn(AndroidSchedulers.mainThread()).subscribe({
                            if (wasOffline) {
                                wasOffline = false
                            }
                        }, { throwable ->
                            Timber.e(throwable)
                        })
                } else {
                    noConnectivityLayout.visibility = View.VISIBLE
                    wasOffline = true
                }
            }, { t: Throwable? ->
                Timber.e(t)
            }
        )
        // Polling continues until the caller disposes this.
        return disposable
    }

    companion object {
        /**
         * Default probe port, used when no port is stored under PROBE_PORT_SETTING.
         */
        private const val INTERNET_OBSERVING_PORT: Int = 443
        const val PROBE_HOST_SETTING = "SP_CONNECTIVITY_PROBE_HOST"
        const val PROBE_PORT_SETTING = "SP_CONNECTIVITY_PROBE_PORT"
        private const val NET_SUCCESS_TIMER = 3L
    }
}
