/*
 * Sends Widevine provisioning and license requests as plain HTTP POSTs through HttpURLConnection
 * and returns the raw response body. A provisioning request posts no body and no headers, carrying
 * its data as a query parameter on the request's default URL. A key request posts its data, with
 * headers from the subclass's getRequestHeaderMap, to the request's license server URL, or to the
 * constructor's default when that is null or empty. Both paths share executePost, which turns any
 * I/O failure into a MediaDrmCallbackException.
 */
package de.cyletra.vp2gen.core.exo2;

import android.net.Uri;
import android.text.TextUtils;

import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.MediaDrmCallback;
import com.google.android.exoplayer2.drm.MediaDrmCallbackException;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.UUID;

/**
 * A {@link MediaDrmCallback} for Widevine content.
 */
public abstract class WidevineMediaDrmCallback implements MediaDrmCallback {

    /**
     * Used only for key requests that carry no license server URL.
     */
    private final String defaultUri;

    public WidevineMediaDrmCallback(final String defaultUri) {
        this.defaultUri = defaultUri;
    }

    @Override
    public final byte[] executeProvisionRequest(final UUID uuid, final ExoMediaDrm.ProvisionRequest request) throws MediaDrmCallbackException {
        // The '&' adds the data as a further query parameter, so the default URL must already
        // carry a query string; the data goes in as is, with no URL encoding.
        return executePost(request.getDefaultUrl() + "&signedRequest=" + new String(request.getData(), StandardCharsets.UTF_8), null, null);
    }

    @Override
    public final byte[] executeKeyRequest(final UUID uuid, final ExoMediaDrm.KeyRequest request) throws MediaDrmCallbackException {
        final String url = request.getLicenseServerUrl();
        final String licenseServerUrl = TextUtils.isEmpty(url) ? defaultUri : url;
        // Called on every key request, so a subclass can return fresh headers each time; a null
        // map adds no headers.
        final Map<String, String> requestHeaderMap = getRequestHeaderMap();

        return executePost(licenseServerUrl, request.getData(), requestHeaderMap);
    }

    /**
     * A null data array sends a POST with no body. A null requestProperties map sets no headers.
     * Any I/O failure is thrown as a MediaDrmCallbackException.
     */
    private static byte[] executePost(final String url, final byte[] data, final Map<String, String> requestProperties) throws MediaDrmCallbackException {
        HttpURLConnection urlConnection = null;
        try {
            urlConnection = (HttpURLConnection) new URL(url).openConnection();
            urlConnection.setRequestMethod("POST");
            // Output is enabled only when there is a body to write.
            urlConnection.setDoOutput(data != null);
            urlConnection.setDoInput(true);
            if (requestProperties != null) {
                for (final Map.Entry<String, String> requestProperty : requestProperties.entrySet()) {
                    urlConnection.setRequestProperty(requestProperty.getKey(), requestProperty.getValue());
                }
            }
            // Write the request body, if there is one.
            if (data != null) {
                // Closed in finally so the stream is released even if the write fails; that
                // failure then reaches the IOException handler.
                final OutputStream out = urlConnection.getOutputStream();
                try {
                    out.write(data);
                } finally {
                    out.close();
                }
            }
            // Read and return the response body.
            final InputStream inputStream = urlConnection.getInputStream();
            try {
                return Util.toByteArray(inputStream);
            } finally {
                inputStream.close();
            }
        } catch (final IOException e) {
            // ExoPlayer 2.14 callbacks report failures as MediaDrmCallbackException.
            throw new MediaDrmCallbackException(new DataSpec(Uri.parse(url)), Uri.parse(url), Collections.emptyMap(), 0, e);
        } finally {
            // Runs on both success and failure; the connection is still null only if building the
            // URL or opening it threw.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Supplies the headers for license requests only; provisioning requests never call it.
     */
    protected abstract Map<String, String> getRequestHeaderMap();
}
