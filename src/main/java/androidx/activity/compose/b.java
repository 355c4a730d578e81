package androidx.activity.compose;

import android.content.Context;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.compose.foundation.lazy.grid.e_2;
import androidx.compose.foundation.text.contextmenu.internal.j;
import androidx.compose.runtime.MutableState;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.work.impl.WorkDatabase;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.common.base.Function;
import com.google.common.graph.EndpointPair;
import com.google.common.graph.Network;
import com.google.common.graph.ValueGraph;
import com.google.firebase.appcheck.interop.InteropAppCheckTokenProvider;
import com.google.firebase.auth.internal.InternalAuthProvider;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.firestore.auth.FirebaseAppCheckTokenProvider;
import com.google.firebase.firestore.auth.FirebaseAuthCredentialsProvider;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.internal.UnsafeAllocator;
import com.google.gson.internal.reflect.ReflectionHelper;
import com.sylario.android.VpnApp;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Objects;

import kotlin.jvm.functions.Function1;

import okhttp3.EventListener;

/**
 * One class serves many single-method interfaces. Each method casts l to the type its tag in e
 * calls for, so a mismatched tag and object fails with ClassCastException only when that method
 * runs.
 */
public final class b implements ActivityResultCallback, SupportSQLiteOpenHelper.Factory, SynchronizationGuard.CriticalSection, Function, ComponentFactory, Deferred.DeferredHandler, ObjectConstructor, OnSuccessListener, OnFailureListener, EventListener.Factory {
    // Selects which of the implemented behaviours applies to the wrapped object.
    public final int e;
    public final Object l;

    public b(int i, Object obj) {
        this.e = i;
        this.l = obj;
    }

    /**
     * Sets the token provider's b under that provider's own lock. A null from the provider still
     * overwrites b, and then a() is skipped.
     */
    private final void h(Provider provider) {
        FirebaseAppCheckTokenProvider firebaseAppCheckTokenProvider = (FirebaseAppCheckTokenProvider) this.l;
        synchronized (firebaseAppCheckTokenProvider) {
            InteropAppCheckTokenProvider interopAppCheckTokenProvider = (InteropAppCheckTokenProvider) provider.get();
            firebaseAppCheckTokenProvider.b = interopAppCheckTokenProvider;
            if (interopAppCheckTokenProvider != null) {
                interopAppCheckTokenProvider.a();
            }
        }
    }

    @Override
    public final void e(Provider provider) {
        // Tag 9 expects l to be a FirebaseAppCheckTokenProvider. Every other tag treats l as a
        // FirebaseAuthCredentialsProvider.
        switch (this.e) {
            case 9:
                h(provider);
                return;
            default:
                FirebaseAuthCredentialsProvider firebaseAuthCredentialsProvider = (FirebaseAuthCredentialsProvider) this.l;
                synchronized (firebaseAuthCredentialsProvider) {
                    // The field is assigned before c() and a.c() run, all inside the lock. Unlike
                    // tag 9, nothing checks for null, so a provider that yields null throws on the
                    // a.c() call.
                    firebaseAuthCredentialsProvider.a = (InternalAuthProvider) provider.get();
                    firebaseAuthCredentialsProvider.c();
                    firebaseAuthCredentialsProvider.a.c();
                }
                return;
        }
    }

    @Override
    public final Object apply(Object obj) {
        // Tag 6 delegates to a Network. Any other tag treats l as a ValueGraph and the argument as
        // an EndpointPair.
        switch (this.e) {
            case 6:
                return ((Network) this.l).i(obj);
            default:
                ValueGraph valueGraph = (ValueGraph) this.l;
                EndpointPair endpointPair = (EndpointPair) obj;
                Object value = valueGraph.e(endpointPair.e, endpointPair.l);
                // A pair with no value throws NullPointerException here, so apply never returns
                // null.
                Objects.requireNonNull(value);
                return value;
        }
    }

    @Override
    public final Object x() {
        // Tags 2 and 3 return the store's result. Tag 4 and the default run only for their side
        // effects and return null.
        int i = this.e;
        Object obj = this.l;
        switch (i) {
            case 2:
                return ((ClientHealthMetricsStore) obj).c();
            case 3:
                return ((EventStore) obj).g();
            case 4:
                Uploader uploader = (Uploader) obj;
                uploader.i.a();
                return null;
            default:
                WorkInitializer workInitializer = (WorkInitializer) obj;
                // Each context returned by f0() is passed to c with the value 1. An empty result
                // schedules nothing.
                for (TransportContext transportContext : (Iterable<TransportContext>) workInitializer.b.f0()) {
                    workInitializer.c.a(transportContext, 1);
                }
                return null;
        }
    }

    @Override
    public final SupportSQLiteOpenHelper d(SupportSQLiteOpenHelper.Configuration configuration) {
        // The tag is not consulted here; l must be a Context.
        return WorkDatabase.Companion.a((Context) this.l, configuration);
    }

    @Override
    public final void a(Object obj) {
        ((Function1) ((MutableState) this.l).getValue()).invoke(obj);
    }

    @Override
    public final Object g() {
        int i = this.e;
        Object obj = this.l;
        switch (i) {
            case 11:
                Constructor constructor = (Constructor) obj;
                try {
                    // A null varargs array is accepted by reflection as an empty argument list.
                    return constructor.newInstance(null);
                } catch (InstantiationException e) {
                    throw new RuntimeException("Failed to invoke constructor '" + ReflectionHelper.b(constructor) + "' with no args", e);
                } catch (InvocationTargetException e) {
                    // The InvocationTargetException is unwrapped so that the constructor's own
                    // exception becomes the cause.
                    throw new RuntimeException("Failed to invoke constructor '" + ReflectionHelper.b(constructor) + "' with no args", e.getCause());
                } catch (IllegalAccessException e) {
                    ReflectionHelper.RecordHelper recordHelper = ReflectionHelper.a;
                    throw new RuntimeException("Unexpected IllegalAccessException occurred (Gson 2.13.1). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.", e);
                }
            default:
                Class cls = (Class) obj;
                try {
                    // Allocates the instance without running any constructor. Any failure is
                    // rethrown with a hint about registering a creator.
                    return UnsafeAllocator.a.a(cls);
                } catch (Exception e) {
                    throw new RuntimeException("Unable to create instance of " + cls + ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.", e);
                }
        }
    }

    @Override
    public final void c(Object obj) {
        ((e_2) this.l).invoke(obj);
    }

    @Override
    public final Object b(ComponentContainer componentContainer) {
        // The container is ignored, and every request returns the same instance held in l.
        return this.l;
    }

    @Override
    public final void f(Exception exc) {
        ((j) this.l).invoke(Boolean.FALSE);
        exc.printStackTrace();
        Toast.makeText(VpnApp.Companion.getInstance(), "Somethings wrong with google.", 0).show();
    }
}
