/*
 * Adapts one held object to many single-method callback interfaces, with an int tag choosing the
 * behaviour where a method has more than one. Each method casts the held object to the type it
 * needs, so the object given to the constructor must match the interface method that will be
 * called and, for apply, execute and construct, the tag. A mismatch fails with ClassCastException
 * at the first cast. The remaining methods ignore the tag and simply forward to, or return, the
 * held object.
 */
package androidx.activity.compose;

import android.content.Context;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.compose.runtime.MutableState;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.common.base.Function;
import com.google.common.graph.EndpointPair;
import com.google.common.graph.Network;
import com.google.common.graph.ValueGraph;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.internal.UnsafeAllocator;
import com.google.gson.internal.reflect.ReflectionHelper;
import com.sylario.android.VpnApp;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Objects;

import kotlin.jvm.functions.Function1;

import okhttp3.Call;
import okhttp3.EventListener;
import androidx.work.impl.WorkDatabase;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

public final class b implements ActivityResultCallback, SupportSQLiteOpenHelper.Factory, SynchronizationGuard.CriticalSection, Function, ComponentFactory, ObjectConstructor, OnSuccessListener, OnFailureListener, EventListener.Factory {
    // Selects which of the implemented behaviours applies to the wrapped object.
    public final int e;
    /**
     * The wrapped object; its required type depends on which interface method is called (Network
     * or ValueGraph, a store, Context, MutableState, Constructor or Class, Function1, or an
     * EventListener).
     */
    public final Object l;

    public b(int i, Object obj) {
        this.e = i;
        this.l = obj;
    }

    @Override
    public final Object apply(Object obj) {
        // Tag 6 returns the nodes incident to the edge passed in; any other tag reads obj as an
        // EndpointPair and looks up that edge's value in the graph.
        switch (this.e) {
            case 6:
                return ((Network) this.l).incidentNodes(obj);
            default:
                ValueGraph valueGraph = (ValueGraph) this.l;
                EndpointPair endpointPair = (EndpointPair) obj;
                // The default is null, so an absent edge makes requireNonNull throw
                // NullPointerException instead of returning null.
                Object value = valueGraph.edgeValueOrDefault(endpointPair.nodeU(), endpointPair.nodeV(), null);
                Objects.requireNonNull(value);
                return value;
        }
    }

    @Override
    public final Object execute() {
        // Tag 2 returns the health store's metrics; every other tag cleans up the event store and
        // returns its result.
        int i = this.e;
        Object obj = this.l;
        switch (i) {
            case 2:
                return ((ClientHealthMetricsStore) obj).loadClientMetrics();
            default:
                return ((EventStore) obj).cleanUp();
        }
    }

    @Override
    public final SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        // The tag is not consulted here; l must be a Context. The database keeps the requested
        // name and callback, lives in the no-backup directory and may lose data on recovery.
        SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder((Context) this.l);
        builder.name(configuration.name).callback(configuration.callback).noBackupDirectory(true).allowDataLossOnRecovery(true);
        return new FrameworkSQLiteOpenHelperFactory().create(builder.build());
    }

    /**
     * The Function1 is read from the state on each result, so whichever lambda the state holds at
     * that moment receives the result.
     */
    @Override
    public final void onActivityResult(Object obj) {
        ((Function1) ((MutableState) this.l).getValue()).invoke(obj);
    }

    @Override
    public final Object construct() {
        int i = this.e;
        Object obj = this.l;
        // Tag 11 runs a no-argument constructor reflectively; any other tag allocates the class
        // through UnsafeAllocator, which creates the instance without running a constructor.
        switch (i) {
            case 11:
                Constructor constructor = (Constructor) obj;
                try {
                    // A null varargs array is accepted by reflection as an empty argument list.
                    return constructor.newInstance(null);
                } catch (InstantiationException e) {
                    throw new RuntimeException("Failed to invoke constructor '" + ReflectionHelper.constructorToString(constructor) + "' with no args", e);
                } catch (InvocationTargetException e) {
                    // The exception thrown inside the constructor is unwrapped and kept as the
                    // cause, not the reflective wrapper.
                    throw new RuntimeException("Failed to invoke constructor '" + ReflectionHelper.constructorToString(constructor) + "' with no args", e.getCause());
                } catch (IllegalAccessException e) {
                    throw new RuntimeException("Unexpected IllegalAccessException occurred (Gson 2.13.1). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.", e);
                }
            default:
                Class cls = (Class) obj;
                try {
                    return UnsafeAllocator.INSTANCE.newInstance(cls);
                } catch (Exception e) {
                    throw new RuntimeException("Unable to create instance of " + cls + ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.", e);
                }
        }
    }

    /**
     * The success value is passed unchanged to the function in l.
     */
    @Override
    public final void onSuccess(Object obj) {
        ((Function1) this.l).invoke(obj);
    }

    @Override
    public final Object create(ComponentContainer componentContainer) {
        // The container is not consulted; the same held instance is handed out on every request.
        return this.l;
    }

    @Override
    public final EventListener create(Call call) {
        // The call is ignored, and every call shares the listener held in l.
        return (EventListener) this.l;
    }

    /**
     * The function is told false, the stack trace is printed, and a short toast is shown using the
     * application instance as its Context.
     */
    @Override
    public final void onFailure(Exception exc) {
        ((Function1) this.l).invoke(Boolean.FALSE);
        exc.printStackTrace();
        Toast.makeText(VpnApp.Companion.getInstance(), "Somethings wrong with google.", Toast.LENGTH_SHORT).show();
    }
}
