package de.peltezo.lib.model.tasks;

import android.content.Context;
import android.os.AsyncTask;

import de.peltezo.lib.model.LocalRequest;
import de.peltezo.lib.services.PeltezoServiceImpl;
import de.peltezo.lib.utils.DataStorage;
import de.peltezo.lib.utils.IRLogger;

/**
 * Dispatches the member's opt-in once per session. The time of the opt-in goes into the session
 * data; an opt-in that cannot be sent is saved for LocalSavedRequestTask.
 */
public class MemberInvitationTask extends AsyncTask<Void, Void, Boolean> {
    private static final String TAG = MemberInvitationTask.class.getName();
    static final String OPT_IN_KEY = "optInTimestamp";

    private final Context context;
    private final PeltezoServiceImpl service;

    public MemberInvitationTask(final Context context, final PeltezoServiceImpl service) {
        this.context = context.getApplicationContext();
        this.service = service;
    }

    @Override
    protected Boolean doInBackground(final Void... voids) {
        if (DataStorage.getValue(context, OPT_IN_KEY) != null) {
            IRLogger.logDebugMessage(TAG, "opt-in already dispatched in this session");
            return false;
        }
        final LocalRequest request = LocalRequest.createByOptIn();
        DataStorage.setValue(context, OPT_IN_KEY, String.valueOf(request.getTimestamp()));
        if (service.sendRequest(request)) {
            return true;
        }
        service.saveRequest(request);
        return false;
    }
}
