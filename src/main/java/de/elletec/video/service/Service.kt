package de.elletec.video.service

import android.net.Uri
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the content API client for a base URL.
 */
object Service {

    private val client by lazy { OkHttpClient() }

    /**
     * @param useUriAdapter the app's own API sends links as strings that are read as [Uri]; the
     * push provider's API does not need the adapter.
     */
    fun create(baseUrl: String, useUriAdapter: Boolean = true): RTLApi {
        val gson: Gson = if (useUriAdapter) {
            GsonBuilder().registerTypeAdapter(Uri::class.java, UriAdapter()).create()
        } else {
            Gson()
        }
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(RTLApi::class.java)
    }
}
