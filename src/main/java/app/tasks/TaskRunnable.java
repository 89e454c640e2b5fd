/*
 * Bundles sixteen unrelated background jobs into one Runnable: each constructor fixes kind (0 to
 * 15) and fills the three Object slots target, firstArg and secondArg, and run() switches on kind
 * and casts the slots back to the types that constructor took. The jobs replay lifecycle
 * callbacks, finish job-service work, load or save resource files, read the install referrer and
 * log a campaign event, store default event parameters in SQLite, hand events and properties to
 * EventProcessor.service, and fetch an app instance id or push default parameters through
 * MeasurementContext.client. All four fields are final and set only by the constructors, so an
 * instance always runs the same job.
 */
package app.tasks;

import android.app.job.JobParameters;
import android.content.ContentValues;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import app.measurement.AppInstanceIdClient;
import app.measurement.Checks;
import app.measurement.ConfigKeys;
import app.measurement.EesConfigHelper;
import app.measurement.EventProcessor;
import app.measurement.Flags;
import app.measurement.InstallReferrerRequest;
import app.measurement.MeasurementContext;
import app.measurement.MeasurementJobService;
import app.measurement.ParamsMapper;
import app.measurement.ReferrerState;
import app.measurement.StorageHelper;
import app.measurement.UploadJobService;

import com.google.android.gms.common.api.internal.LifecycleCallback;
import com.google.android.gms.measurement.internal.zzaa;
import com.google.android.gms.measurement.internal.zzaq;
import com.google.android.gms.measurement.internal.zzas;
import com.google.android.gms.measurement.internal.zzkq;
import com.google.android.gms.measurement.internal.zzp;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

import app.analytics.AnalyticsJobHelper;
import app.analytics.AnalyticsRequest;
import app.analytics.ConfigurableTracker;
import app.analytics.ResourceCallback;
import app.analytics.ResourceLogger;
import app.analytics.ResourceStore;

import app.config.Config;
import app.connection.Reporter;
import app.messaging.IntentHandler;

import app.events.AppInstanceIdCallback;
import app.events.EesEvaluator;
import app.events.EesEvent;
import app.events.EesException;
import app.events.EventParams;
import app.events.EventParamsBuilder;
import app.events.FeatureGate;
import app.events.InstallReferrerService;
import app.events.ParamBuilder;
import app.events.ParamEntry;

/**
 * Runnable whose work is chosen by the constructor used to create it.
 */
public final class TaskRunnable implements Runnable {
    /**
     * Selects the branch of run(). Each constructor writes a distinct value from 0 to 15, and
     * value 15 is served by the default branch.
     */
    public final int kind;
    /**
     * The three slots hold different types per kind, and their roles are not fixed: for kinds 2,
     * 6, 14 and 15 target holds a JobParameters, Bundle or TaskCompletionSource instead of the
     * object being acted on, so check the matching constructor before changing a cast.
     */
    public final Object firstArg;
    public final Object secondArg;
    public final Object target;

    /**
     * Kind 12 body. When the host.q().s().e() check passes and a client exists, it asks the client
     * for the id using firstArg as the zzp and caches a non-null id in both host.s().g and
     * host.q().g before recordServiceCall(). When the check fails, both caches are cleared and the
     * log states that storage consent is denied. result stays null on every failure path, and the
     * finally block hands whatever result holds to the callback in secondArg, so the callback runs
     * even if a RemoteException or an unchecked exception occurs.
     */
    private final void fetchAppInstanceId() {
        String result = null;
        try {
            if (((MeasurementContext) target).host.q().s().e()) {
                AppInstanceIdClient appIdClient = ((MeasurementContext) target).client;
                if (appIdClient == null) {
                    ((MeasurementContext) target).host.d().f.log("Failed to get app instance id");
                } else {
                    // A null zzp throws NullPointerException, which the RemoteException catch does
                    // not handle; it propagates after the finally block delivers null to the
                    // callback.
                    Objects.requireNonNull((zzp) firstArg, "null reference");
                    result = appIdClient.getAppInstanceId((zzp) firstArg);
                    // A null id leaves both caches as they were; only the consent-denied branch
                    // clears them.
                    if (result != null) {
                        ((MeasurementContext) target).host.s().g.set(result);
                        ((MeasurementContext) target).host.q().g.b(result);
                    }
                    ((MeasurementContext) target).recordServiceCall();
                }
            } else {
                ((MeasurementContext) target).host.d().k.log("Analytics storage consent denied; will not get app instance id");
                ((MeasurementContext) target).host.s().g.set(null);
                ((MeasurementContext) target).host.q().g.b(null);
            }
        } catch (RemoteException exception) {
            ((MeasurementContext) target).host.d().f.log("Failed to get app instance id", exception);
        } finally {
            ((MeasurementContext) target).host.t().P((AppInstanceIdCallback) secondArg, result);
        }
    }

    /**
     * Dispatches on kind. Every branch ends with a return or a rethrow, so no case falls through
     * to the next one.
     */
    @Override
    public void run() {
        // Shared scratch value: kinds 0 and 1 put the saved state for the callback here, and kind
        // 5 puts the referrer response here; it stays null when none is available.
        Bundle bundle = null;
        switch (kind) {
            case 0:
                // Replays the lifecycle events the fragment has already passed through.
                if (((FragmentState) target).lifecycleState > 0) {
                    LifecycleCallback callback = (LifecycleCallback) firstArg;
                    Bundle savedState = ((FragmentState) target).savedState;
                    if (savedState != null) {
                        // The saved bundle is looked up under the key in secondArg; with no saved
                        // state or no entry, onCreate receives null.
                        bundle = savedState.getBundle((String) secondArg);
                    }
                    callback.onCreate(bundle);
                }
                // The checks are cumulative and run in lifecycle order, so the callback catches up
                // to the recorded state: lifecycleState 3 yields onCreate, onStart and onResume, 5
                // yields all five calls, and 0 or below yields none.
                if (((FragmentState) target).lifecycleState >= 2) {
                    ((LifecycleCallback) firstArg).onStart();
                }
                if (((FragmentState) target).lifecycleState >= 3) {
                    ((LifecycleCallback) firstArg).onResume();
                }
                if (((FragmentState) target).lifecycleState >= 4) {
                    ((LifecycleCallback) firstArg).onStop();
                }
                if (((FragmentState) target).lifecycleState >= 5) {
                    ((LifecycleCallback) firstArg).onDestroy();
                    return;
                }
                return;
            // Same replay as kind 0, reading SupportFragmentState instead of FragmentState; the
            // two branches must be kept in step.
            case 1:
                if (((SupportFragmentState) target).lifecycleState > 0) {
                    LifecycleCallback callback2 = (LifecycleCallback) firstArg;
                    Bundle savedState2 = ((SupportFragmentState) target).savedState;
                    if (savedState2 != null) {
                        bundle = savedState2.getBundle((String) secondArg);
                    }
                    callback2.onCreate(bundle);
                }
                if (((SupportFragmentState) target).lifecycleState >= 2) {
                    ((LifecycleCallback) firstArg).onStart();
                }
                if (((SupportFragmentState) target).lifecycleState >= 3) {
                    ((LifecycleCallback) firstArg).onResume();
                }
                if (((SupportFragmentState) target).lifecycleState >= 4) {
                    ((LifecycleCallback) firstArg).onStop();
                }
                if (((SupportFragmentState) target).lifecycleState >= 5) {
                    ((LifecycleCallback) firstArg).onDestroy();
                    return;
                }
                return;
            // Logs that the last dispatch request was processed, then passes the job's
            // JobParameters and false to onJobFinished on the AnalyticsJobHelper held in
            // tracker.target. A null tracker throws before anything is logged.
            case 2:
                ConfigurableTracker tracker = (ConfigurableTracker) firstArg;
                AnalyticsRequest msg = (AnalyticsRequest) secondArg;
                JobParameters params = (JobParameters) target;
                Objects.requireNonNull(tracker);
                msg.log("AnalyticsJobService processed last dispatch request");
                ((AnalyticsJobHelper) tracker.target).onJobFinished(params, false);
                return;
            // Loads a saved resource: the file that store.getFile returns for the name in
            // secondArg is opened and parsed by readResource, and the result goes to onLoaded. A
            // missing file is logged with its resource path and reported through onFailure(0, 1);
            // anything else thrown here propagates out of run().
            case 3:
                ResourceStore store = (ResourceStore) target;
                String loadFileName = (String) secondArg;
                ResourceCallback loadCallback = (ResourceCallback) firstArg;
                Objects.requireNonNull(store);
                ResourceLogger.debug("Starting to load a saved resource file from Disk.");
                try {
                    loadCallback.onLoaded(ResourceStore.readResource(new FileInputStream(store.getFile(loadFileName))));
                    return;
                } catch (FileNotFoundException exception) {
                    String valueOf = String.valueOf(ResourceStore.getResourcePath(loadFileName));
                    // For a resource path res/a the warning reads "Saved resource not found:
                    // res/a".
                    ResourceLogger.warn(valueOf.length() != 0 ? "Saved resource not found: ".concat(valueOf) : new String("Saved resource not found: "));
                    loadCallback.onFailure(0, 1);
                    return;
                }
            // Saves the bytes in firstArg to the file store.getFile gives for the name in
            // secondArg. A successful write closes the stream and logs. An IOException while
            // writing deletes the file and then closes the stream. Any other Throwable closes the
            // stream and is rethrown. A FileNotFoundException when opening is logged and nothing
            // is written. Errors while closing are only logged.
            case 4:
                ResourceStore store2 = (ResourceStore) target;
                String saveFileName = (String) secondArg;
                byte[] resourceData = (byte[]) firstArg;
                File file = store2.getFile(saveFileName);
                try {
                    FileOutputStream outputStream = new FileOutputStream(file);
                    try {
                        try {
                            outputStream.write(resourceData);
                            try {
                                outputStream.close();
                                String valueOf2 = String.valueOf(saveFileName);
                                // The capacity adds 24 for the fixed text: 9 characters in
                                // "Resource " plus 15 in " saved on Disk."; a name of 8 characters
                                // gives a builder of 32.
                                StringBuilder sb = new StringBuilder(valueOf2.length() + 24);
                                sb.append("Resource ");
                                sb.append(valueOf2);
                                sb.append(" saved on Disk.");
                                ResourceLogger.debug(sb.toString());
                                return;
                            } catch (IOException e) {
                                ResourceLogger.warn("Error closing stream for writing resource to disk");
                                return;
                            }
                        } catch (IOException e2) {
                            ResourceLogger.warn("Error writing resource to disk. Removing resource from disk");
                            // Deleting removes the partly written file, so when the delete
                            // succeeds a later kind 3 load gets FileNotFoundException rather than
                            // truncated data.
                            file.delete();
                            try {
                                outputStream.close();
                                String valueOf3 = String.valueOf(saveFileName);
                                StringBuilder sb2 = new StringBuilder(valueOf3.length() + 24);
                                sb2.append("Resource ");
                                sb2.append(valueOf3);
                                sb2.append(" saved on Disk.");
                                ResourceLogger.debug(sb2.toString());
                                return;
                            } catch (IOException e3) {
                                ResourceLogger.warn("Error closing stream for writing resource to disk");
                                return;
                            }
                        }
                    } catch (Throwable th) {
                        // Only unchecked throwables reach here, because IOExceptions from the
                        // write are handled by the inner catch; the stream is still closed before
                        // th is rethrown.
                        try {
                            outputStream.close();
                            String valueOf4 = String.valueOf(saveFileName);
                            StringBuilder sb3 = new StringBuilder(valueOf4.length() + 24);
                            sb3.append("Resource ");
                            sb3.append(valueOf4);
                            sb3.append(" saved on Disk.");
                            ResourceLogger.debug(sb3.toString());
                        } catch (IOException e4) {
                            ResourceLogger.warn("Error closing stream for writing resource to disk");
                        }
                        throw th;
                    }
                } catch (FileNotFoundException e5) {
                    ResourceLogger.warn("Error opening resource file for writing");
                    return;
                }
            // Reads the install referrer for request.packageName from the bound referrer service,
            // then may log it as a campaign event. A null response or any exception from
            // fetchReferrer is logged and leaves bundle null, which skips all later steps.
            // host.f().h() is called on both sides of the remote call. Every return path unbinds
            // the ServiceConnection in secondArg through Reporter, including the early return for
            // a missing click timestamp.
            case 5:
                InstallReferrerRequest request = (InstallReferrerRequest) target;
                ReferrerState state = request.state;
                String packageName = request.packageName;
                InstallReferrerService service = (InstallReferrerService) firstArg;
                ServiceConnection connection = (ServiceConnection) secondArg;
                state.host.f().h();
                Bundle bundle2 = new Bundle();
                bundle2.putString("package_name", packageName);
                try {
                    Bundle referrerData = service.fetchReferrer(bundle2);
                    if (referrerData == null) {
                        state.host.d().f.log("Install Referrer Service returned a null response");
                    } else {
                        bundle = referrerData;
                    }
                } catch (Exception e2) {
                    state.host.d().f.log("Exception occurred while retrieving the Install Referrer", e2.getMessage());
                }
                state.host.f().h();
                if (bundle != null) {
                    // Seconds from the response become milliseconds, so 42 becomes 42,000. A
                    // missing key yields 0, which is treated as having no timestamp.
                    long timestamp = bundle.getLong("install_begin_timestamp_seconds", 0) * 1000;
                    if (timestamp == 0) {
                        state.host.d().i.log("Service response is missing Install Referrer install timestamp");
                    } else {
                        String referrerUrl = bundle.getString("install_referrer");
                        if (referrerUrl == null || referrerUrl.isEmpty()) {
                            state.host.d().f.log("No referrer defined in Install Referrer response");
                        } else {
                            state.host.d().n.log("InstallReferrer API result", referrerUrl);
                            String valueOf5 = String.valueOf(referrerUrl);
                            // A "?" is prepended so Uri.parse reads the referrer string as a
                            // query: utm_source=a&utm_medium=cpc becomes
                            // ?utm_source=a&utm_medium=cpc. host.t().g0 turns that Uri into the
                            // parameter bundle, and a null result is logged as having no campaign
                            // params.
                            Bundle referrerParams = state.host.t().g0(Uri.parse(valueOf5.length() != 0 ? "?".concat(valueOf5) : new String("?")));
                            if (referrerParams == null) {
                                state.host.d().f.log("No campaign params defined in Install Referrer result");
                            } else {
                                String medium = referrerParams.getString("medium");
                                // Only a medium other than (not set) or organic, compared ignoring
                                // case, needs a click timestamp. A response with such a medium and
                                // no click timestamp is logged, the service is unbound, and no
                                // event is logged. A medium of cpc with a click time of 7 seconds
                                // stores click_timestamp 7000.
                                if (medium != null && !"(not set)".equalsIgnoreCase(medium) && !"organic".equalsIgnoreCase(medium)) {
                                    long clickTimestamp = bundle.getLong("referrer_click_timestamp_seconds", 0) * 1000;
                                    if (clickTimestamp == 0) {
                                        state.host.d().f.log("Install Referrer is missing click timestamp for ad campaign");
                                        Reporter.getInstance().unbindService(state.host.a, connection);
                                        return;
                                    }
                                    referrerParams.putLong("click_timestamp", clickTimestamp);
                                }
                                // The install timestamp acts as a dedupe marker: if it equals the
                                // value stored in host.q().f, the campaign was logged already.
                                // Otherwise, and only when host.j() is true, the marker is updated
                                // first and a _cmp event tagged _cis = referrer API is passed to
                                // host.s().B. Kind 8 renames such tagged _cmp events to _cmpx.
                                // When host.j() is false nothing is stored, so a later run can
                                // still log it.
                                if (timestamp != state.host.q().f.a()) {
                                    if (state.host.j()) {
                                        state.host.q().f.b(timestamp);
                                        state.host.d().n.log("Logging Install Referrer campaign from sdk with ", "referrer API");
                                        referrerParams.putString("_cis", "referrer API");
                                        state.host.s().B("auto", "_cmp", referrerParams);
                                    }
                                } else {
                                    state.host.d().n.log("Install Referrer campaign has already been logged");
                                }
                            }
                        }
                    }
                }
                Reporter.getInstance().unbindService(state.host.a, connection);
                return;
            // Stores default event parameters for appId. The bundle is copied and cleaned, each
            // surviving entry becomes a ParamEntry in an EventParams message with timestamp 0, and
            // the serialized bytes are written to default_event_params as one row with app_id. A
            // null or empty bundle still writes a row with no parameters. This must run on the
            // storage worker thread after storage is initialized, as the two assert calls require,
            // and an empty appId fails checkNotEmpty.
            case 6:
                EventProcessor processor = (EventProcessor) firstArg;
                String appId = (String) secondArg;
                Bundle defaultParams = (Bundle) target;
                StorageHelper storage = processor.service.c;
                Checks.ensureInitialized(storage);
                storage.assertOnWorkerThread();
                storage.assertInitialized();
                com.google.android.gms.measurement.internal.MeasurementHost measurement = storage.host;
                com.google.android.gms.common.internal.Preconditions.checkNotEmpty(appId);
                com.google.android.gms.common.internal.Preconditions.checkNotEmpty("dep");
                TextUtils.isEmpty("");
                zzaq eventParams;
                if (defaultParams != null && !defaultParams.isEmpty()) {
                    // Work on a copy and drop entries whose name or value is unusable.
                    Bundle filteredParams = new Bundle(defaultParams);
                    Iterator<String> iterator = filteredParams.keySet().iterator();
                    while (iterator.hasNext()) {
                        String paramName = iterator.next();
                        // Null names are logged and dropped. For other names, host.t().s returns
                        // the value to keep, which z writes back under the same name, and a null
                        // return drops the entry. Drops go through iterator.remove so the key
                        // iteration can continue.
                        if (paramName == null) {
                            measurement.d().f.log("Param name can't be null");
                        } else {
                            Object paramValue = measurement.t().s(paramName, filteredParams.get(paramName));
                            if (paramValue != null) {
                                measurement.t().z(filteredParams, paramName, paramValue);
                                continue;
                            }
                            measurement.d().i.log("Param value can't be null", measurement.u().q(paramName));
                        }
                        iterator.remove();
                    }
                    eventParams = new zzaq(filteredParams);
                } else {
                    eventParams = new zzaq(new Bundle());
                }
                ParamsMapper mapper = storage.owner.g;
                Checks.ensureInitialized(mapper);
                EventParamsBuilder paramsBuilder = EventParams.newBuilder();
                // copyOnWrite runs at most once, before the first setter, and the flag is cleared
                // so later setters skip it.
                if (paramsBuilder.needsCopy) {
                    paramsBuilder.copyOnWrite();
                    paramsBuilder.needsCopy = false;
                }
                EventParams.setTimestamp(paramsBuilder.instance, 0L);
                for (String key : eventParams.a.keySet()) {
                    ParamBuilder paramBuilder = ParamEntry.newBuilder();
                    paramBuilder.setName(key);
                    Object value = eventParams.a.get(key);
                    // The filtering above removed every null value, so this holds for each key
                    // reached here.
                    Objects.requireNonNull(value, "null reference");
                    mapper.setParamValue(paramBuilder, value);
                    paramsBuilder.addParam(paramBuilder);
                }
                byte[] paramsData = paramsBuilder.build().toByteArray();
                storage.host.d().n.log("Saving default event parameters, appId, data size", storage.host.u().p(appId), paramsData.length);
                ContentValues paramsRow = new ContentValues();
                paramsRow.put("app_id", appId);
                paramsRow.put("parameters", paramsData);
                try {
                    // SQLiteDatabase.CONFLICT_REPLACE means that a conflicting
                    // row is replaced rather than failing. A return of -1 is logged, not thrown.
                    if (storage.getDatabase().insertWithOnConflict("default_event_params", null, paramsRow, SQLiteDatabase.CONFLICT_REPLACE) == -1) {
                        storage.host.d().f.log("Failed to insert default event parameters (got -1). appId", com.google.android.gms.measurement.internal.MeasurementLog.t(appId));
                        return;
                    }
                    return;
                } catch (SQLiteException e4) {
                    storage.host.d().f.log("Error storing default event parameters. appId", com.google.android.gms.measurement.internal.MeasurementLog.t(appId), e4);
                    return;
                }
            // Calls service.j() before dispatching, as kinds 8 to 10 also do. A null c.f0() on the
            // zzaa routes to service.p, and any non-null value routes to service.o; both receive
            // the same zzp.
            case 7:
                ((EventProcessor) target).service.j();
                if (((zzaa) firstArg).c.f0() == null) {
                    ((EventProcessor) target).service.p((zzaa) firstArg, (zzp) secondArg);
                    return;
                } else {
                    ((EventProcessor) target).service.o((zzaa) firstArg, (zzp) secondArg);
                    return;
                }
            // Logs one event. A _cmp event with non-empty params whose _cis is referrer broadcast
            // or referrer API, such as the one kind 5 logs, is renamed _cmpx with the same params
            // and other fields. Then, only when ENABLE_EES is on and an EES config exists for
            // appInfo.a, the event is run through an evaluator; otherwise it goes straight to
            // service.R after service.j().
            case 8:
                EventProcessor processor2 = (EventProcessor) target;
                zzas event = (zzas) firstArg;
                zzp appInfo = (zzp) secondArg;
                Objects.requireNonNull(processor2);
                if ("_cmp".equals(event.a) && event.b != null && event.b.a.size() != 0) {
                    String string = event.b.a.getString("_cis");
                    if ("referrer broadcast".equals(string) || "referrer API".equals(string)) {
                        processor2.service.d().l.log("Event has been filtered ", event.toString());
                        event = new zzas("_cmpx", event.b, event.c, event.d);
                    }
                }
                FeatureGate.init();
                if (((EventProcessor) target).service.F().isEnabled(null, Flags.ENABLE_EES)) {
                    EventProcessor processor3 = (EventProcessor) target;
                    zzp appInfo2 = (zzp) secondArg;
                    EesConfigHelper eesConfigHelper = processor3.service.a;
                    Checks.ensureInitialized(eesConfigHelper);
                    if (eesConfigHelper.hasConfig(appInfo2.a)) {
                        processor3.service.d().n.log("EES config found for", appInfo2.a);
                        EesConfigHelper eesConfigHelper2 = processor3.service.a;
                        Checks.ensureInitialized(eesConfigHelper2);
                        String appId2 = appInfo2.a;
                        FeatureGate.init();
                        // The flag is checked again here, and an empty app id also yields no
                        // evaluator. A null evaluator is logged as not loaded, and the event is
                        // then logged unchanged.
                        EesEvaluator evaluator = (eesConfigHelper2.host.g.r(null, Flags.ENABLE_EES) && !TextUtils.isEmpty(appId2)) ? eesConfigHelper2.evaluators.b(appId2) : null;
                        if (evaluator != null) {
                            try {
                                Bundle eventParams2 = event.b.j0();
                                // Null parameter values are left out of the map given to the
                                // evaluator.
                                HashMap<String, Object> params2 = new HashMap<>();
                                for (String key2 : eventParams2.keySet()) {
                                    Object value2 = eventParams2.get(key2);
                                    if (value2 != null) {
                                        params2.put(key2, value2);
                                    }
                                }
                                // The name is passed to translate with ConfigKeys.sourceNames and
                                // targetNames, and a null result falls back to event.a.
                                String mappedName = Config.translate(event.a, ConfigKeys.sourceNames, ConfigKeys.targetNames);
                                EesEvent eesEvent = new EesEvent(mappedName == null ? event.a : mappedName, event.d, params2);
                                // When evaluate returns true, the possibly edited event is logged,
                                // followed by each event in result.d, each after service.j(), and
                                // the branch returns. When evaluate returns false or throws
                                // EesException, control falls to the not-applied log, and the
                                // event as it stood before evaluation is logged at the end.
                                if (evaluator.evaluate(eesEvent)) {
                                    if (evaluator.isEventEdited()) {
                                        processor3.service.d().n.log("EES edited event", event.a);
                                        event = ParamsMapper.toEvent((EesEvent) evaluator.result.c);
                                    }
                                    processor3.service.j();
                                    processor3.service.R(event, appInfo2);
                                    if (!((List) evaluator.result.d).isEmpty()) {
                                        for (EesEvent eesEvent2 : (List<EesEvent>) evaluator.result.d) {
                                            processor3.service.d().n.log("EES logging created event", eesEvent2.name);
                                            zzas createdEvent = ParamsMapper.toEvent(eesEvent2);
                                            processor3.service.j();
                                            processor3.service.R(createdEvent, appInfo2);
                                        }
                                        return;
                                    }
                                    return;
                                }
                            } catch (EesException e5) {
                                processor3.service.d().f.log("EES error. appId, eventName", appInfo2.b, event.a);
                            }
                            processor3.service.d().n.log("EES was not applied to event", event.a);
                        } else {
                            processor3.service.d().n.log("EES not loaded for", appInfo2.a);
                        }
                    }
                    // Reached when no config exists, no evaluator loaded, or EES was not applied;
                    // each such path logs the event exactly once.
                    processor3.service.j();
                    processor3.service.R(event, appInfo2);
                    return;
                }
                EventProcessor processor4 = (EventProcessor) target;
                zzp appInfo3 = (zzp) secondArg;
                processor4.service.j();
                processor4.service.R(event, appInfo3);
                return;
            // Hands the event and the app id string to service.P after service.j().
            case 9:
                ((EventProcessor) target).service.j();
                ((EventProcessor) target).service.P((zzas) firstArg, (String) secondArg);
                return;
            // Same routing pattern as kind 7: a null f0() on the zzkq goes to service.m, and any
            // non-null value goes to service.l.
            case 10:
                ((EventProcessor) target).service.j();
                if (((zzkq) firstArg).f0() == null) {
                    ((EventProcessor) target).service.m((zzkq) firstArg, (zzp) secondArg);
                    return;
                } else {
                    ((EventProcessor) target).service.l((zzkq) firstArg, (zzp) secondArg);
                    return;
                }
            // Blocking variant of kind 12: the id is delivered through the AtomicReference instead
            // of a callback. notify() must be called while holding the reference's monitor, which
            // is why the block is synchronized. On the consent-denied path the reference is set to
            // null; when the client is missing or a RemoteException occurs, it keeps whatever the
            // caller put there.
            case 11:
                // The caller waits on the reference; every path must notify it.
                synchronized ((AtomicReference) firstArg) {
                    try {
                        if (((MeasurementContext) target).host.q().s().e()) {
                            AppInstanceIdClient appInstanceIdClient = ((MeasurementContext) target).client;
                            if (appInstanceIdClient == null) {
                                ((MeasurementContext) target).host.d().f.log("Failed to get app instance id");
                                ((AtomicReference) firstArg).notify();
                            } else {
                                Objects.requireNonNull((zzp) secondArg, "null reference");
                                ((AtomicReference) firstArg).set(appInstanceIdClient.getAppInstanceId((zzp) secondArg));
                                // The id is read back from the reference to cache it; as in kind
                                // 12, only non-null ids are cached.
                                String appInstanceId = (String) ((AtomicReference) firstArg).get();
                                if (appInstanceId != null) {
                                    ((MeasurementContext) target).host.s().g.set(appInstanceId);
                                    ((MeasurementContext) target).host.q().g.b(appInstanceId);
                                }
                                ((MeasurementContext) target).recordServiceCall();
                                ((AtomicReference) firstArg).notify();
                            }
                        } else {
                            ((MeasurementContext) target).host.d().k.log("Analytics storage consent denied; will not get app instance id");
                            ((MeasurementContext) target).host.s().g.set(null);
                            ((MeasurementContext) target).host.q().g.b(null);
                            ((AtomicReference) firstArg).set(null);
                            ((AtomicReference) firstArg).notify();
                        }
                    } catch (RemoteException exception2) {
                        ((MeasurementContext) target).host.d().f.log("Failed to get app instance id", exception2);
                        ((AtomicReference) firstArg).notify();
                    } catch (Throwable th2) {
                        ((AtomicReference) firstArg).notify();
                        // Any other failure still wakes the waiter before it propagates.
                        throw th2;
                    }
                }
                return;
            case 12:
                // Callback variant; see fetchAppInstanceId.
                fetchAppInstanceId();
                return;
            // Sends the Bundle in secondArg as default event parameters along with the zzp in
            // firstArg. A missing client or a RemoteException is only logged, so the parameters
            // are dropped with no retry here. A null zzp throws NullPointerException, which is not
            // caught.
            case 13:
                MeasurementContext cached = (MeasurementContext) target;
                AppInstanceIdClient idClient = cached.client;
                if (idClient == null) {
                    cached.host.d().f.log("Failed to send default event parameters to service");
                    return;
                }
                try {
                    Objects.requireNonNull((zzp) firstArg, "null reference");
                    idClient.setDefaultEventParameters((Bundle) secondArg, (zzp) firstArg);
                    return;
                } catch (RemoteException e6) {
                    cached.host.d().f.log("Failed to send default event parameters to service", e6);
                    return;
                }
            // Mirrors kind 2 for the upload job: logs through the MeasurementLog in secondArg,
            // then passes the JobParameters and false to onJobFinished on jobService.service.
            case 14:
                UploadJobService jobService = (UploadJobService) firstArg;
                com.google.android.gms.measurement.internal.MeasurementLog logger = (com.google.android.gms.measurement.internal.MeasurementLog) secondArg;
                JobParameters jobParams = (JobParameters) target;
                Objects.requireNonNull(jobService);
                logger.n.log("AppMeasurementJobService processed last upload request.");
                ((MeasurementJobService) jobService.service).onJobFinished(jobParams, false);
                return;
            // Kind 15. The finally block completes the TaskCompletionSource with null even when
            // handleIntent throws; the exception still leaves run().
            default:
                IntentHandler target2 = (IntentHandler) firstArg;
                Intent intent = (Intent) secondArg;
                TaskCompletionSource task = (TaskCompletionSource) target;
                Objects.requireNonNull(target2);
                try {
                    target2.handleIntent(intent);
                    return;
                } finally {
                    task.setResult(null);
                }
        }
    }

    /**
     * Kind 0: config is the callback to catch up, and value is the key of its entry in the
     * fragment's saved state.
     */
    public TaskRunnable(FragmentState delegate, LifecycleCallback config, String value) {
        this.kind = 0;
        this.target = delegate;
        this.firstArg = config;
        this.secondArg = value;
    }

    /**
     * Kind 1: same as kind 0, for a SupportFragmentState.
     */
    public TaskRunnable(SupportFragmentState delegate, LifecycleCallback config, String value) {
        this.kind = 1;
        this.target = delegate;
        this.firstArg = config;
        this.secondArg = value;
    }

    /**
     * Kind 2; the JobParameters go in target, not firstArg.
     */
    public TaskRunnable(ConfigurableTracker jobService, AnalyticsRequest jobHelper, JobParameters context) {
        this.kind = 2;
        this.firstArg = jobService;
        this.secondArg = jobHelper;
        this.target = context;
    }

    /**
     * Kind 3. This and the kind 4 constructor differ only in the third parameter: a
     * ResourceCallback loads and a byte[] saves.
     */
    public TaskRunnable(ResourceStore store, String resourceId, ResourceCallback loadCallback) {
        this.kind = 3;
        this.target = store;
        this.secondArg = resourceId;
        this.firstArg = loadCallback;
    }

    /**
     * Kind 4; the bytes are written as given.
     */
    public TaskRunnable(ResourceStore store, String resourceId, byte[] resource) {
        this.kind = 4;
        this.target = store;
        this.secondArg = resourceId;
        this.firstArg = resource;
    }

    /**
     * Kind 5; referrerConnection is unbound on each return path of the job.
     */
    public TaskRunnable(InstallReferrerRequest request, InstallReferrerService referrerService, ServiceConnection referrerConnection) {
        this.kind = 5;
        this.target = request;
        this.firstArg = referrerService;
        this.secondArg = referrerConnection;
    }

    /**
     * Kind 7. Kinds 7, 8 and 10 share the EventProcessor and zzp slots and are told apart only by
     * the static type of the middle argument.
     */
    public TaskRunnable(EventProcessor processor, zzaa conditionalProperty, zzp appInfo) {
        this.kind = 7;
        this.target = processor;
        this.firstArg = conditionalProperty;
        this.secondArg = appInfo;
    }

    /**
     * Kind 8; data is the event to filter, possibly evaluate, and log.
     */
    public TaskRunnable(EventProcessor processor, zzas data, zzp appInfo) {
        this.kind = 8;
        this.target = processor;
        this.firstArg = data;
        this.secondArg = appInfo;
    }

    /**
     * Kind 9; the app id travels as a plain String in secondArg.
     */
    public TaskRunnable(EventProcessor processor, zzas event, String appId) {
        this.kind = 9;
        this.target = processor;
        this.firstArg = event;
        this.secondArg = appId;
    }

    public TaskRunnable(EventProcessor processor, zzkq userAttribute, zzp appInfo) {
        this.kind = 10;
        this.target = processor;
        this.firstArg = userAttribute;
        this.secondArg = appInfo;
    }

    /**
     * Kind 6 reverses the usual layout: the processor goes in firstArg and the Bundle in target,
     * matching the casts in run().
     */
    public TaskRunnable(EventProcessor processor, String appId, Bundle params) {
        this.kind = 6;
        this.firstArg = processor;
        this.secondArg = appId;
        this.target = params;
    }

    /**
     * Kind 13; the Bundle holds the default event parameters to send.
     */
    public TaskRunnable(MeasurementContext measurementContext, zzp appInfo, Bundle bundle) {
        this.kind = 13;
        this.target = measurementContext;
        this.firstArg = appInfo;
        this.secondArg = bundle;
    }

    /**
     * Kind 12; callback receives the id, or null on any failure.
     */
    public TaskRunnable(MeasurementContext measurementContext, zzp appInfo, AppInstanceIdCallback callback) {
        this.kind = 12;
        this.target = measurementContext;
        this.firstArg = appInfo;
        this.secondArg = callback;
    }

    /**
     * Kind 11; the AtomicReference takes firstArg and the zzp moves to secondArg, unlike kinds 12
     * and 13.
     */
    public TaskRunnable(MeasurementContext measurementContext, AtomicReference atomicReference, zzp appInfo) {
        this.kind = 11;
        this.target = measurementContext;
        this.firstArg = atomicReference;
        this.secondArg = appInfo;
    }

    /**
     * Kind 14, laid out like kind 2.
     */
    public TaskRunnable(UploadJobService jobService2, com.google.android.gms.measurement.internal.MeasurementLog background, JobParameters context2) {
        this.kind = 14;
        this.firstArg = jobService2;
        this.secondArg = background;
        this.target = context2;
    }

    /**
     * Kind 15, served by the default branch of run().
     */
    public TaskRunnable(IntentHandler handler, Intent data2, TaskCompletionSource task) {
        this.kind = 15;
        this.firstArg = handler;
        this.secondArg = data2;
        this.target = task;
    }
}
