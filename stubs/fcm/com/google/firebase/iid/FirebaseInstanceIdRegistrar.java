/*
 * Stand-in for Firebase's instance-ID component (firebase-iid), whose registration tokens come from Google's
 * servers, which can't be reached here: registers FirebaseInstanceId (below) as the FirebaseInstanceIdInternal
 * that firebase-messaging asks for the device's token. Listed in the manifest's ComponentDiscoveryService.
 */
package com.google.firebase.iid;

import com.google.firebase.FirebaseApp;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.Dependency;
import com.google.firebase.iid.internal.FirebaseInstanceIdInternal;

import java.util.Collections;
import java.util.List;

public final class FirebaseInstanceIdRegistrar implements ComponentRegistrar {
    @Override
    public List<Component<?>> getComponents() {
        return Collections.singletonList(Component.builder(FirebaseInstanceIdInternal.class)
                .add(Dependency.required(FirebaseApp.class))
                .factory(c -> new FirebaseInstanceId(c.get(FirebaseApp.class).getApplicationContext()))
                .build());
    }
}
