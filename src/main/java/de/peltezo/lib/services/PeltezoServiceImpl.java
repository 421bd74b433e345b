/*
 * sendRequest posts a JSON body and, on a 2xx answer, stores an optional lockedUntil value from
 * the answer in DataStorage. Requests that could not be sent are kept by saveRequest in a separate
 * SharedPreferences file under increasing numeric ids, with the next id stored in the same file.
 * getSavedRequests reads them back sorted by id and removes unreadable entries, and deleteRequest
 * removes one by id. Every call blocks, and each preferences write uses a synchronous commit.
 */
package de.peltezo.lib.services;

import android.content.Context;
import android.content.SharedPreferences;

import de.peltezo.lib.model.LocalRequest;
import de.peltezo.lib.utils.DataStorage;
import de.peltezo.lib.utils.DataValidator;
import de.peltezo.lib.utils.IRLogger;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Sends requests to the peltezo service and keeps the ones that could not be sent until the next
 * session start. Blocking: call it off the main thread (the tasks do).
 */
public class PeltezoServiceImpl {
    private static final String TAG = PeltezoServiceImpl.class.getName();
    static final String SERVICE_URL = "https://irl.peltezo.example/api/v1/requests";
    /**
     * A preferences file of its own, separate from the session data in DataStorage.
     */
    private static final String LOCAL_REQUESTS_NAME = "de.peltezo.lib.requests";
    /**
     * The counter shares the file with the requests, so getSavedRequests skips this key.
     */
    private static final String NEXT_ID_KEY = "nextId";
    /**
     * Applied to both connecting and reading, so a request can wait about 10 s at each stage.
     */
    private static final int TIMEOUT_MS = 10000;

    private final Context context;

    public PeltezoServiceImpl(final Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Posts the request with the session's app identifier. An answer may lock the user
     * ("lockedUntil", milliseconds) for the rest of the session.
     *
     * @return <code>true</code> if the service accepted the request
     */
    public boolean sendRequest(final LocalRequest request) {
        HttpURLConnection connection = null;
        try {
            final JSONObject body = new JSONObject();
            // org.json removes a key whose value is null, so a missing app identifier leaves the
            // key out of the body.
            body.put("appIdentifier", DataStorage.getValue(context, "appIdentifier"));
            body.put("kind", request.getKind().name());
            body.put("timestamp", request.getTimestamp());
            body.put("params", request.getPostParams());

            connection = (HttpURLConnection) new URL(SERVICE_URL).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // Closing the stream before asking for the response code finishes the request body.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            final int code = connection.getResponseCode();
            // 204 counts as accepted; 301 or 500 give false, and callers then keep the request for
            // a later try.
            if (code < 200 || code >= 300) {
                IRLogger.logErrorMessage(TAG, "request " + request.getKind() + " refused: HTTP " + code);
                return false;
            }
            final String answer = read(connection.getInputStream());
            // An empty or whitespace-only answer skips parsing; a lockedUntil of 5000 is stored as
            // the string "5000".
            if (!answer.isEmpty()) {
                final JSONObject json = new JSONObject(answer);
                if (json.has(DataValidator.LOCKED_UNTIL_KEY)) {
                    DataStorage.setValue(context, DataValidator.LOCKED_UNTIL_KEY,
                            String.valueOf(json.getLong(DataValidator.LOCKED_UNTIL_KEY)));
                }
            }
            IRLogger.logDebugMessage(TAG, "request " + request.getKind() + " sent");
            return true;
        } catch (IOException | JSONException e) {
            IRLogger.logErrorMessage(TAG, "request " + request.getKind() + " failed: " + e.getMessage());
            return false;
        } finally {
            // Runs on every path, including after an early return.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Keeps the request (outside the session data) and gives it an id.
     */
    public void saveRequest(final LocalRequest request) {
        final SharedPreferences preferences = localRequests();
        // Ids start at 1; with nextId at 4, the request gets 4 and the counter moves to 5 in the
        // same commit.
        final long id = preferences.getLong(NEXT_ID_KEY, 1);
        request.setId(id);
        try {
            final JSONObject json = new JSONObject();
            json.put("kind", request.getKind().name());
            json.put("postParams", request.getPostParams());
            json.put("timestamp", request.getTimestamp());
            // Counter and entry are written in one commit, so they are stored together; if
            // building the JSON fails, the request keeps its id but nothing is stored.
            preferences.edit().putLong(NEXT_ID_KEY, id + 1).putString(String.valueOf(id), json.toString()).commit();
        } catch (JSONException e) {
            IRLogger.logErrorMessage(TAG, e.getMessage());
        }
    }

    /**
     * @return the saved requests, oldest first
     */
    public List<LocalRequest> getSavedRequests() {
        final List<LocalRequest> requests = new ArrayList<>();
        // getAll returns no defined order, so the list is sorted afterwards.
        for (Map.Entry<String, ?> entry : localRequests().getAll().entrySet()) {
            if (NEXT_ID_KEY.equals(entry.getKey())) {
                continue;
            }
            try {
                // A value that is not a string, a key that is not a number or an unknown kind
                // throws a RuntimeException, and those entries are removed along with broken JSON.
                final JSONObject json = new JSONObject((String) entry.getValue());
                final LocalRequest request = new LocalRequest();
                request.setId(Long.parseLong(entry.getKey()));
                request.setKind(LocalRequest.RequestKind.valueOf(json.getString("kind")));
                request.setPostParams(json.getString("postParams"));
                request.setTimestamp(json.getLong("timestamp"));
                requests.add(request);
            } catch (JSONException | RuntimeException e) {
                IRLogger.logErrorMessage(TAG, "dropping unreadable local request " + entry.getKey());
                localRequests().edit().remove(entry.getKey()).commit();
            }
        }
        // Ids compare as numbers, so id 10 comes after id 9, unlike a comparison of the key
        // strings.
        Collections.sort(requests, new Comparator<LocalRequest>() {
            @Override
            public int compare(final LocalRequest a, final LocalRequest b) {
                return Long.compare(a.getId(), b.getId());
            }
        });
        return requests;
    }

    public void deleteRequest(final LocalRequest request) {
        // Removes only the entry for this id; the next-id counter stays as it is.
        localRequests().edit().remove(String.valueOf(request.getId())).commit();
    }

    private SharedPreferences localRequests() {
        return context.getSharedPreferences(LOCAL_REQUESTS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Closes the stream and trims the text, so an answer of only whitespace reads as empty.
     */
    private static String read(final InputStream in) throws IOException {
        try (InputStream input = in) {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final byte[] buffer = new byte[4096];
            for (int n = input.read(buffer); n != -1; n = input.read(buffer)) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8").trim();
        }
    }
}
