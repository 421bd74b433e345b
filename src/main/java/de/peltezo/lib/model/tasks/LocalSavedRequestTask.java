package de.peltezo.lib.model.tasks;

import android.content.Context;
import android.os.AsyncTask;

import de.peltezo.lib.model.LocalRequest;
import de.peltezo.lib.services.PeltezoServiceImpl;
import de.peltezo.lib.utils.IRLogger;

/**
 * Resends the requests that earlier sessions could not send, oldest first. It stops at the first
 * failure, so the rest keep their order for the next session.
 */
public class LocalSavedRequestTask extends AsyncTask<Context, Void, Integer> {
    private static final String TAG = LocalSavedRequestTask.class.getName();

    @Override
    protected Integer doInBackground(final Context... contexts) {
        final PeltezoServiceImpl service = new PeltezoServiceImpl(contexts[0]);
        int sent = 0;
        for (LocalRequest request : service.getSavedRequests()) {
            if (!service.sendRequest(request)) {
                break;
            }
            service.deleteRequest(request);
            sent++;
        }
        IRLogger.logDebugMessage(TAG, "local saved requests resent: " + sent);
        return sent;
    }
}
