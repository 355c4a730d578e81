/*
 * Maps a fixed integer case index to one of many unrelated values, produced each time invoke is
 * called through the Kotlin Function0 interface. Some cases build a new object on every call: a
 * Retrofit API client over the shared OkHttp client, a reflective input-method leak cleaner, a
 * random UUID string, a random integer and a started snapshot observer. Other cases return library
 * singletons or constants, return null, or throw. The index is fixed at construction, so one
 * instance always takes the same branch.
 */
package app.network;

import android.view.inputmethod.InputMethodManager;

import androidx.activity.ImmLeaksCleaner;
import androidx.activity.compose.LocalActivityResultRegistryOwner;
import androidx.activity.compose.LocalFullyDrawnReporterOwner;
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner;
import androidx.compose.foundation.text.BasicText_androidKt;
import androidx.compose.foundation.text.contextmenu.provider.TextContextMenuProviderKt;
import androidx.compose.foundation.text.selection.PlatformSelectionBehaviors_androidKt;
import androidx.compose.foundation.text.selection.SelectionRegistrarKt;
import androidx.compose.foundation.text.selection.DefaultTextSelectionColors_androidKt;
import androidx.compose.runtime.CompositionLocal;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.retain.ForgetfulRetainedValuesStore;
import androidx.compose.runtime.retain.LocalRetainedValuesStoreKt;
import androidx.compose.runtime.snapshots.SnapshotStateObserver;
import androidx.compose.runtime.tooling.CompositionErrorContextKt;
import androidx.compose.runtime.tooling.InspectionTablesKt;
import androidx.compose.ui.node.DelegatingNode;
import androidx.lifecycle.compose.LocalLifecycleOwnerKt;
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner;
import androidx.window.area.WindowAreaController;

import com.google.gson.Gson;
import com.sylario.android.api.APIService;
import com.sylario.android.api.RetrofitClient;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.random.Random;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import android.os.Build;
import android.util.Log;
import androidx.activity.result.ActivityResultRegistry;
import androidx.compose.animation.core.TransitionKt;
import androidx.compose.foundation.text.AutofillHighlightKt;
import androidx.compose.foundation.text.selection.TextSelectionColorsKt;
import androidx.compose.runtime.DynamicProvidableCompositionLocal;
import androidx.compose.runtime.StaticProvidableCompositionLocal;
import androidx.compose.runtime.snapshots.Snapshot;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.graphics.SolidColor;
import androidx.compose.ui.text.SpanStyleKt;
import androidx.window.area.EmptyWindowAreaControllerImpl;
import androidx.window.area.SafeWindowAreaComponentProvider;
import androidx.window.area.WindowAreaCapability;
import androidx.window.area.WindowAreaControllerImpl;
import androidx.window.core.BuildConfig;
import androidx.window.core.ExtensionsUtil;
import androidx.window.core.VerificationMode;
import androidx.window.embedding.SafeActivityEmbeddingComponentProvider;
import kotlinx.coroutines.scheduling.DefaultIoScheduler;
import kotlinx.coroutines.scheduling.DefaultScheduler;

/**
 * Shared factory whose result is chosen by the case index given at construction.
 */
public final class ServiceProvider implements Function0 {
    /**
     * Branch selector read on every invoke call; because it is final, an instance can never switch
     * to another branch after it is built.
     */
    public final int caseIndex;

    /**
     * Stores the index without checking it; any value is accepted and is only resolved when invoke
     * runs.
     */
    public ServiceProvider(int i) {
        this.caseIndex = i;
    }

    /**
     * Dispatches on the index at each call, so cases that build objects return a fresh one every
     * time rather than a cached one; a caller that needs one shared instance has to keep the first
     * result.
     */
    @Override
    public final Object invoke() {
        int i = this.caseIndex;
        switch (i) {
            case 0:
                {
                    OkHttpClient httpClient = RetrofitClient.httpClient;
                    Retrofit.Builder builder = new Retrofit.Builder();
                    HttpUrl httpUrlParse = HttpUrl.Companion.get("https://127.0.0.1");
                    Objects.requireNonNull(httpUrlParse, "baseUrl == null");
                    List<String> pathSegments = httpUrlParse.pathSegments();
                    // The base URL must end with an empty path segment, i.e. a trailing slash
                    if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
                        throw new IllegalArgumentException("baseUrl must end in /: " + httpUrlParse);
                    }
                    builder.baseUrl(httpUrlParse);
                    OkHttpClient client = RetrofitClient.httpClient;
                    // Fails fast with a NullPointerException naming the client if the shared
                    // OkHttp client field is null, before build is reached.
                    Objects.requireNonNull(client, "client == null");
                    builder.client(client);
                    // Scalars is added before Gson because Retrofit asks converter factories in
                    // the order they were added: String and primitive bodies are handled as plain
                    // text, and every other type falls through to Gson.
                    ScalarsConverterFactory scalarsConverterFactory = ScalarsConverterFactory.create();
                    List<Converter.Factory> converterFactories = builder.converterFactories();
                    converterFactories.add(scalarsConverterFactory);
                    // A default Gson instance is used, so field naming and null handling follow
                    // Gson's defaults.
                    Gson gson = new Gson();
                    GsonConverterFactory gsonConverterFactory = GsonConverterFactory.create(gson);
                    converterFactories.add(gsonConverterFactory);
                    Retrofit retrofit = builder.build();
                    // Returns a dynamic proxy implementing APIService; its calls are resolved
                    // against the base URL, client and converters set above.
                    return retrofit.create(APIService.class);
                }
            case 1:
                {
                    ImmLeaksCleaner.Companion cleanerCompanion = ImmLeaksCleaner.Companion;
                    ImmLeaksCleaner.Cleaner cleaner;
                    try {
                        // Looks up three private InputMethodManager fields by name and makes each
                        // one accessible; if any field is absent on the running platform, the
                        // lookup throws and the fallback below is used.
                        Field servedViewField = InputMethodManager.class.getDeclaredField("mServedView");
                        servedViewField.setAccessible(true);
                        Field nextServedViewField = InputMethodManager.class.getDeclaredField("mNextServedView");
                        nextServedViewField.setAccessible(true);
                        Field handlerField = InputMethodManager.class.getDeclaredField("mH");
                        handlerField.setAccessible(true);
                        // The handler field is passed first and the two view fields after it,
                        // matching the constructor's parameter order.
                        cleaner = new ImmLeaksCleaner.ValidCleaner(handlerField, servedViewField, nextServedViewField);
                    } catch (NoSuchFieldException ignored) {
                        // Only a missing field is caught here; the returned singleton marks that
                        // the cleaner could not be set up.
                        cleaner = ImmLeaksCleaner.FailedInitialization.INSTANCE;
                    }
                    return cleaner;
                }
            case 2:
                // Each call yields a new random version-4 UUID in its 36-character hyphenated text
                // form.
                return UUID.randomUUID().toString();
            case 3:
                {
                    LocalActivityResultRegistryOwner compositionLocal = LocalActivityResultRegistryOwner.INSTANCE;
                    return null;
                }
            case 4:
                {
                    LocalFullyDrawnReporterOwner compositionLocal = LocalFullyDrawnReporterOwner.INSTANCE;
                    return null;
                }
            case 5:
                {
                    LocalOnBackPressedDispatcherOwner compositionLocal = LocalOnBackPressedDispatcherOwner.INSTANCE;
                    return null;
                }
            case 6:
                {
                    // nextInt(2147418112) gives 0..2147418111, and adding 65536 shifts this to
                    // 65536..2147483647, so the result never falls below 65536 and never overflows
                    // past Integer.MAX_VALUE.
                    return Random.Default.nextInt(2147418112) + 65536;
                }
            case 7:
                {
                    // The callback runs each change notification immediately on the thread that
                    // delivers it instead of posting it elsewhere.
                    SnapshotStateObserver snapshotStateObserver = new SnapshotStateObserver(block -> {
                        block.invoke();
                        return Unit.INSTANCE;
                    });
                    // Started before it is returned, so it already receives applied snapshot
                    // changes; it stays registered until stop is called on it.
                    snapshotStateObserver.start();
                    return snapshotStateObserver;
                }
            case 8:
                return null;
            case 9:
                throw null;
            case 10:
                throw null;
            case 12:
                {
                    ProvidableCompositionLocal compositionLocal = BasicText_androidKt.getLocalBackgroundTextMeasurementExecutor();
                    return null;
                }
            case 13:
                {
                    ProvidableCompositionLocal compositionLocal = TextContextMenuProviderKt.getLocalTextContextMenuDropdownProvider();
                    return null;
                }
            case 14:
                throw null;
            case 15:
                {
                    ProvidableCompositionLocal compositionLocal = PlatformSelectionBehaviors_androidKt.getLocalTextClassifierCoroutineContext();
                    CoroutineDispatcher defaultScheduler = Dispatchers.getDefault();
                    // Returns the shared IO dispatcher, the pool that kotlinx.coroutines provides
                    // for blocking work.
                    return Dispatchers.getIO();
                }
            case 16:
                {
                    ProvidableCompositionLocal compositionLocal = SelectionRegistrarKt.getLocalSelectionRegistrar();
                    return null;
                }
            case 17:
                // Returns the library's default colors for selection handles and the selection
                // background.
                return DefaultTextSelectionColors_androidKt.getDefaultTextSelectionColors();
            case 18:
                {
                    // The same constant tag string is returned on every call.
                    return "DEFAULT_TEST_TAG";
                }
            case 19:
                throw null;
            case 20:
                throw null;
            case 21:
                {
                    ProvidableCompositionLocal compositionLocal = LocalRetainedValuesStoreKt.getLocalRetainedValuesStore();
                    // Returns the singleton store that keeps no values, so anything retained
                    // through it is forgotten rather than reused.
                    return ForgetfulRetainedValuesStore.INSTANCE;
                }
            case 22:
                {
                    CompositionLocal compositionLocal = CompositionErrorContextKt.getLocalCompositionErrorContext();
                    return null;
                }
            case 23:
                {
                    ProvidableCompositionLocal compositionLocal = InspectionTablesKt.getLocalInspectionTables();
                    return null;
                }
            case 25:
                {
                    ProvidableCompositionLocal compositionLocal = LocalLifecycleOwnerKt.getLocalLifecycleOwner();
                    // This branch never returns a value; it always reports the lifecycle owner as
                    // absent.
                    throw new IllegalStateException("CompositionLocal LocalLifecycleOwner not present");
                }
            case 26:
                {
                    LocalViewModelStoreOwner compositionLocal = LocalViewModelStoreOwner.INSTANCE;
                    return null;
                }
            case 27:
                {
                    // The controller is created once from the window extensions: the real one needs
                    // API above 29, a loaded area component and extensions version 3 or later;
                    // otherwise the no-op implementation is returned.
                    return WindowAreaController.Companion.getOrCreate();
                }
            // Every index not listed, including negatives, gives null.
            default:
                return null;
        }
    }

    /**
     * Keeps only the index, so an instance built this way takes exactly the same branches as one
     * built with the single-argument constructor.
     */
    public ServiceProvider(DelegatingNode node, int i) {
        this.caseIndex = i;
    }
}
