/*
 * Stand-in for Firebase's instance ID (firebase-iid), which gets its tokens from Google's servers: this
 * installation's id and registration token are made on the device (random, kept in its preferences) and
 * stay until the token is deleted, when the next ask makes a new one and tells the listeners.
 */
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.iid.internal.FirebaseInstanceIdInternal;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

final class FirebaseInstanceId implements FirebaseInstanceIdInternal {
    private final SharedPreferences store;
    private final List<NewTokenListener> listeners = new CopyOnWriteArrayList<>();

    FirebaseInstanceId(Context context) {
        store = context.getSharedPreferences("standin.instance-id", Context.MODE_PRIVATE);
    }

    @Override
    public synchronized String getId() {
        String id = store.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            store.edit().putString("id", id).commit();
        }
        return id;
    }

    @Override
    public String getToken() {
        String token;
        synchronized (this) {
            token = store.getString("token", null);
            if (token != null) return token;
            token = getId() + ":" + UUID.randomUUID();
            store.edit().putString("token", token).commit();
        }
        for (NewTokenListener listener : listeners) listener.onNewToken(token);
        return token;
    }

    @Override
    public Task<String> getTokenTask() {
        return Tasks.forResult(getToken());
    }

    @Override
    public synchronized void deleteToken(String senderId, String scope) {
        store.edit().remove("token").commit();
    }

    @Override
    public void addNewTokenListener(NewTokenListener listener) {
        listeners.add(listener);
    }
}
