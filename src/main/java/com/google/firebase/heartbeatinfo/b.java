/*
 * Implements a component factory whose b method builds a DefaultHeartBeatController from values
 * taken from the container, keeping the Qualified executor key it was built with for that call.
 */
package com.google.firebase.heartbeatinfo;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.components.Qualified;
import com.google.firebase.platforminfo.UserAgentPublisher;

import java.util.concurrent.Executor;

public final class b implements ComponentFactory {
    public final Qualified<Executor> e;

    public b(Qualified<Executor> qualified) {
        this.e = qualified;
    }

    @Override // com.google.firebase.components.ComponentFactory
    public final Object b(ComponentContainer componentContainer) {
        // The executor is requested with the Qualified key held in e, so the container can choose
        // among several Executor bindings by that qualifier.
        return new DefaultHeartBeatController((Context) componentContainer.a(Context.class), ((FirebaseApp) componentContainer.a(FirebaseApp.class)).d(), componentContainer.f(HeartBeatConsumer.class), componentContainer.c(UserAgentPublisher.class), (Executor) componentContainer.e(this.e));
    }
}
