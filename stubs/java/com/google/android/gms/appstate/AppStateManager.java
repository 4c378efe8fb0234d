/*
 * Stand-in for Google Play services' cloud app state (play-services-appstate is not served). The
 * "server" is a small store in the app's shared preferences: each key holds data and a version. A
 * client that writes a key whose version moved on since it last loaded or wrote it has its write
 * kept aside, and its next load of that key is a conflict that carries the server's data. An update
 * is applied at once; a load or a delete is done later, on the main thread, in the order of the calls.
 */
package com.google.android.gms.appstate;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public final class AppStateManager {
    public static final String API = "AppStateManager.API";
    public static final String SCOPE_APP_STATE = "https://www.googleapis.com/auth/appstate";

    /** For each client: the version of each key it last saw, and its writes that met a newer one. */
    private static final Map<GoogleApiClient, Map<Integer, Integer>> sSeen = new WeakHashMap<>();
    private static final Map<GoogleApiClient, Map<Integer, byte[]>> sConflicts = new WeakHashMap<>();

    public static class StateLoadedResult {
        private final byte[] mData;

        StateLoadedResult(byte[] data) {
            mData = data;
        }

        public byte[] getLocalData() {
            return mData;
        }

        public void release() {
        }
    }

    public static class StateConflictResult {
        private final byte[] mServerData;

        StateConflictResult(byte[] serverData) {
            mServerData = serverData;
        }

        public byte[] getServerData() {
            return mServerData;
        }

        public void release() {
        }
    }

    public static class StateDeletedResult {
    }

    public static class StateResult {
        private final StateLoadedResult mLoaded;
        private final StateConflictResult mConflict;

        StateResult(StateLoadedResult loaded, StateConflictResult conflict) {
            mLoaded = loaded;
            mConflict = conflict;
        }

        public StateLoadedResult getLoadedResult() {
            return mLoaded;
        }

        public StateConflictResult getConflictResult() {
            return mConflict;
        }

        public void release() {
        }
    }

    public static PendingResult<StateResult> load(final GoogleApiClient client, final int stateKey) {
        return new PendingResult<StateResult>(() -> {
            SharedPreferences server = server(client);
            byte[] data = null;
            String stored = server.getString("data" + stateKey, null);
            if (stored != null) {
                data = Base64.decode(stored, Base64.DEFAULT);
            }
            seen(client).put(stateKey, server.getInt("version" + stateKey, 0));
            boolean conflicted = conflicts(client).remove(stateKey) != null;
            return conflicted
                    ? new StateResult(null, new StateConflictResult(data))
                    : new StateResult(new StateLoadedResult(data), null);
        });
    }

    public static void update(GoogleApiClient client, int stateKey, byte[] data) {
        write(client, stateKey, data);
    }

    public static PendingResult<StateDeletedResult> delete(final GoogleApiClient client, final int stateKey) {
        return new PendingResult<StateDeletedResult>(() -> {
            write(client, stateKey, null);
            return new StateDeletedResult();
        });
    }

    private static void write(GoogleApiClient client, int stateKey, byte[] data) {
        SharedPreferences server = server(client);
        int version = server.getInt("version" + stateKey, 0);
        Integer seen = seen(client).get(stateKey);
        if (seen != null && seen != version) {
            conflicts(client).put(stateKey, data == null ? new byte[0] : data);
            return;
        }
        SharedPreferences.Editor editor = server.edit().putInt("version" + stateKey, version + 1);
        if (data == null) {
            editor.remove("data" + stateKey);
        } else {
            editor.putString("data" + stateKey, Base64.encodeToString(data, Base64.DEFAULT));
        }
        editor.commit();
        seen(client).put(stateKey, version + 1);
    }

    private static SharedPreferences server(GoogleApiClient client) {
        return client.getContext().getSharedPreferences("appstate_server", Context.MODE_PRIVATE);
    }

    private static synchronized Map<Integer, Integer> seen(GoogleApiClient client) {
        return sSeen.computeIfAbsent(client, c -> new HashMap<Integer, Integer>());
    }

    private static synchronized Map<Integer, byte[]> conflicts(GoogleApiClient client) {
        return sConflicts.computeIfAbsent(client, c -> new HashMap<Integer, byte[]>());
    }
}
