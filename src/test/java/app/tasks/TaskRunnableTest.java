/*
 * Exercises TaskRunnable through its overloaded constructors. Each one pairs a target object with
 * its inputs and runs the matching piece of work: replaying a callback's lifecycle, saving and
 * loading a resource, reading an install referrer, writing default event parameters, routing
 * events and properties to an EventProcessor, fetching or clearing an app instance id, completing
 * a task after intent handling, and finishing jobs. After each run the tests read back the logs
 * and stored values of the shared MeasurementHost. Work that must run off the main thread goes
 * through onWorker, and the rest calls run() directly.
 */
package app.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobParameters;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.os.Bundle;
import android.os.IBinder;

import app.analytics.AnalyticsJobHelper;
import app.analytics.AnalyticsRequest;
import app.analytics.ConfigurableTracker;
import app.analytics.ResourceCallback;
import app.analytics.ResourceLogger;
import app.analytics.ResourceStore;
import app.events.InstallReferrerService;
import app.measurement.AppInstanceIdClient;
import app.measurement.EventProcessor;
import app.measurement.InstallReferrerRequest;
import app.measurement.MeasurementContext;
import app.measurement.MeasurementService;
import app.measurement.MeasurementJobService;
import app.measurement.UploadJobService;
import app.measurement.ParamsMapper;
import app.measurement.ReferrerState;
import app.measurement.StorageHelper;
import app.messaging.IntentHandler;

import com.google.android.gms.common.api.internal.LifecycleCallback;
import com.google.android.gms.measurement.internal.MeasurementHost;
import com.google.android.gms.measurement.internal.zzaa;
import com.google.android.gms.measurement.internal.zzkq;
import com.google.android.gms.measurement.internal.zzaq;
import com.google.android.gms.measurement.internal.zzas;
import com.google.android.gms.measurement.internal.zzp;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TaskRunnableTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit 4 builds a new instance of this class for each test method, so every test gets its own
     * MeasurementHost and its own logged lists.
     */
    private final MeasurementHost host = new MeasurementHost(app);
    /**
     * The first argument surfaces as info.a, which the client below turns into the expected id
     * "id-of-app.id".
     */
    private final zzp appInfo = new zzp("app.id", "1:1:android:1");
    /**
     * Does nothing itself; the referrer tests find this exact instance among the unbound
     * connections, once for each run.
     */
    private final ServiceConnection connection = new ServiceConnection() {
        public void onServiceConnected(ComponentName name, IBinder service) {}
        public void onServiceDisconnected(ComponentName name) {}
    };
    /**
     * Returns an id derived from the app info, so tests can assert the exact value that ends up
     * stored.
     */
    private final AppInstanceIdClient client = new AppInstanceIdClient() {
        public String getAppInstanceId(zzp info) { return "id-of-" + info.a; }
        public void setDefaultEventParameters(Bundle params, zzp info) {}
    };

    /** Measurement work runs on a worker thread; this runs a job on one and rethrows what it throws. */
    private static void onWorker(Runnable job) throws Exception {
        // Wrapping the job in a FutureTask makes get() rethrow the job's failure inside an
        // ExecutionException, and throw TimeoutException if the job runs past 5 seconds.
        FutureTask<Void> task = new FutureTask<>(job, null);
        new Thread(task).start();
        task.get(5, TimeUnit.SECONDS);
    }

    /**
     * Records each lifecycle callback as a string, in call order; onCreate records the "k" value
     * of the bundle it receives, or null, so a test can see which saved state was passed in.
     */
    private static final class Recorder extends LifecycleCallback {
        final List<String> calls = new ArrayList<>();
        Recorder() { super(null); }
        @Override public void onCreate(Bundle state) { calls.add("create " + (state == null ? null : state.getString("k"))); }
        @Override public void onStart() { calls.add("start"); }
        @Override public void onResume() { calls.add("resume"); }
        @Override public void onStop() { calls.add("stop"); }
        @Override public void onDestroy() { calls.add("destroy"); }
    }

    @Test
    public void lifecycleIsReplayedUpToTheStoredState() {
        FragmentState fragment = new FragmentState();
        // Going by the expected calls, state 3 replays create, start and resume, while state 5
        // below goes on through stop and destroy.
        fragment.lifecycleState = 3;
        Bundle saved = new Bundle();
        saved.putString("k", "v");
        fragment.savedState = new Bundle();
        // The saved state is looked up under the callback's key "cb", so onCreate gets the inner
        // bundle and records "create v".
        fragment.savedState.putBundle("cb", saved);
        Recorder resumed = new Recorder();
        new TaskRunnable(fragment, resumed, "cb").run();
        assertEquals(Arrays.asList("create v", "start", "resume"), resumed.calls);

        SupportFragmentState support = new SupportFragmentState();
        support.lifecycleState = 5;
        // This fragment has no savedState, so onCreate receives null and records "create null".
        Recorder destroyed = new Recorder();
        new TaskRunnable(support, destroyed, "cb").run();
        assertEquals(Arrays.asList("create null", "start", "resume", "stop", "destroy"), destroyed.calls);
    }

    @Test
    public void savedResourceLoadsBackAndMissingOneFails() {
        ResourceStore store = new ResourceStore(app);
        // Saves "data" under "c1"; only c1 is ever saved, so the later load of c2 has to fail.
        new TaskRunnable(store, "c1", "data".getBytes()).run();
        List<String> results = new ArrayList<>();
        ResourceCallback callback = new ResourceCallback() {
            public void onLoaded(byte[] resource) { results.add(new String(resource)); }
            public void onFailure(int status, int source) { results.add(status + "/" + source); }
        };
        new TaskRunnable(store, "c1", callback).run();
        new TaskRunnable(store, "c2", callback).run();
        // The c2 load reaches onFailure with status 0 and source 1, recorded as "0/1", and the
        // logged name shows the "resource_" prefix added to the id.
        assertEquals(Arrays.asList("data", "0/1"), results);
        assertTrue(ResourceLogger.messages.contains("Saved resource not found: resource_c2"));
    }

    /**
     * A new request and ReferrerState are built on each call, so between the two runs of the
     * campaign test only host and connection are shared.
     */
    private TaskRunnable referrerJob(Bundle response) {
        // Ignores the request and returns the prepared bundle.
        InstallReferrerService service = request -> response;
        return new TaskRunnable(new InstallReferrerRequest(new ReferrerState(host), app.getPackageName()), service, connection);
    }

    @Test
    public void referrerCampaignIsLoggedOnceWithItsSource() throws Exception {
        Bundle response = new Bundle();
        // Timestamps go in as seconds and are checked as milliseconds: 1500 becomes 1500000 for
        // the stored install time, and 1400 becomes 1400000 for click_timestamp.
        response.putLong("install_begin_timestamp_seconds", 1500);
        response.putLong("referrer_click_timestamp_seconds", 1400);
        response.putString("install_referrer", "utm_source=news&utm_medium=cpc&utm_campaign=spring");
        onWorker(referrerJob(response));
        // The second run logs no second _cmp event and adds the "already been logged" message
        // instead, but it still unbinds the connection, which therefore appears twice.
        onWorker(referrerJob(response));

        assertEquals(1, host.s().logged.size());
        zzas campaign = host.s().logged.get(0);
        assertEquals("_cmp", campaign.a);
        assertEquals("referrer API", campaign.b.a.getString("_cis"));
        assertEquals("spring", campaign.b.a.getString("campaign"));
        assertEquals(1400000L, campaign.b.a.getLong("click_timestamp"));
        assertEquals(1500000L, (long) host.q().f.a());
        assertTrue(host.d().n.messages.contains("Install Referrer campaign has already been logged"));
        assertEquals(Arrays.asList(connection, connection), shadowOf(app).getUnboundServiceConnections());
    }

    @Test
    public void paidCampaignWithoutClickTimeIsDropped() throws Exception {
        Bundle response = new Bundle();
        response.putLong("install_begin_timestamp_seconds", 1500);
        // utm_medium=cpc with no referrer_click_timestamp_seconds: no event is logged, the install
        // time stays 0, and the connection is unbound all the same.
        response.putString("install_referrer", "utm_source=news&utm_medium=cpc");
        onWorker(referrerJob(response));

        assertTrue(host.s().logged.isEmpty());
        assertTrue(host.d().f.messages.contains("Install Referrer is missing click timestamp for ad campaign"));
        assertEquals(0L, (long) host.q().f.a());
        assertEquals(Collections.singletonList(connection), shadowOf(app).getUnboundServiceConnections());
    }

    @Test
    public void defaultParamsRowIsWrittenWithUsableValues() throws Exception {
        MeasurementService service = new MeasurementService(host);
        // Set before the run because the row is read back afterwards through service.c's database.
        service.c = new StorageHelper(host, service);
        service.g = new ParamsMapper();
        Bundle params = new Bundle();
        params.putString("currency", "EUR");
        // An int array value is expected to be left out of the stored row, with a null-value
        // message logged, while the string currency is kept.
        params.putIntArray("sizes", new int[] {1});
        onWorker(new TaskRunnable(new EventProcessor(service), "app.id", params));

        try (Cursor row = service.c.getDatabase().rawQuery(
                "SELECT parameters FROM default_event_params WHERE app_id = ?", new String[] {"app.id"})) {
            assertTrue(row.moveToFirst());
            // ISO_8859_1 maps each byte to exactly one char, so contains() can find the ASCII
            // names in the binary blob without decoding errors.
            String stored = new String(row.getBlob(0), StandardCharsets.ISO_8859_1);
            assertTrue(stored.contains("currency") && stored.contains("EUR") && !stored.contains("sizes"));
        }
        assertTrue(host.d().i.messages.contains("Param value can't be null [sizes]"));
    }

    @Test
    public void campaignFromReferrerApiIsRenamed() throws Exception {
        MeasurementService service = new MeasurementService(host);
        EventProcessor processor = new EventProcessor(service);
        Bundle fromApi = new Bundle();
        fromApi.putString("_cis", "referrer API");
        Bundle fromApp = new Bundle();
        fromApp.putString("_cis", "app");
        onWorker(new TaskRunnable(processor, new zzas("_cmp", new zzaq(fromApi), "auto", 1L), appInfo));
        // Both events are named _cmp: the one whose _cis is "referrer API" is stored as "_cmpx"
        // with its params kept, and the one from "app" keeps its name; events holds them in run
        // order.
        onWorker(new TaskRunnable(processor, new zzas("_cmp", new zzaq(fromApp), "auto", 2L), appInfo));

        assertEquals("_cmpx", service.events.get(0).a);
        assertEquals("referrer API", service.events.get(0).b.a.getString("_cis"));
        assertEquals("_cmp", service.events.get(1).a);
    }

    @Test
    public void appInstanceIdIsFetchedAndStored() {
        AtomicReference<String> result = new AtomicReference<>();
        // The fetched id is delivered into result and also written into both stored copies on
        // host.
        new TaskRunnable(new MeasurementContext(host, client), result, appInfo).run();
        assertEquals("id-of-app.id", result.get());
        assertEquals("id-of-app.id", host.s().g.get());
        assertEquals("id-of-app.id", host.q().g.a());
    }

    @Test
    public void deniedConsentClearsTheStoredId() {
        host.s().g.set("old");
        host.q().g.b("old");
        // Both stored copies start as "old"; with analyticsStorage off, the run has to clear them.
        host.q().s().analyticsStorage = false;
        List<String> delivered = new ArrayList<>();
        new TaskRunnable(new MeasurementContext(host, client), appInfo, delivered::add).run();
        // singletonList(null) asserts that the callback ran exactly once, and with null rather
        // than the stale id.
        assertEquals(Collections.singletonList(null), delivered);
        assertNull(host.s().g.get());
        assertNull(host.q().g.a());
    }

    @Test
    public void taskIsCompletedEvenWhenHandlingThrows() {
        TaskCompletionSource<Void> task = new TaskCompletionSource<>();
        IntentHandler failing = intent -> { throw new IllegalStateException("handler failed"); };
        TaskRunnable job = new TaskRunnable(failing, new Intent("x"), task);
        // The handler's exception propagates out of run(), yet the task is still completed
        // successfully, so callers waiting on it are not left hanging.
        assertThrows(IllegalStateException.class, job::run);
        assertTrue(task.getTask().isSuccessful());
    }

    /**
     * One object serves as both kinds of job service and records each onJobFinished call with its
     * reschedule flag.
     */
    private static final class JobContext extends ContextWrapper implements AnalyticsJobHelper, MeasurementJobService {
        final List<String> finished = new ArrayList<>();
        JobContext(Context base) { super(base); }
        @Override public void onJobFinished(JobParameters params, boolean reschedule) { finished.add("finished " + reschedule); }
    }

    @Test
    public void workIsHandedOnToItsService() throws Exception {
        JobContext jobs = new JobContext(app);
        ConfigurableTracker tracker = new ConfigurableTracker(6);
        tracker.target = jobs;
        AnalyticsRequest request = new AnalyticsRequest();
        // Both job runs pass null JobParameters, and each finishes without asking to reschedule,
        // which gives "finished false" twice.
        new TaskRunnable(tracker, request, (JobParameters) null).run();
        new TaskRunnable(new UploadJobService(jobs), host.d(), (JobParameters) null).run();
        assertEquals(Arrays.asList("finished false", "finished false"), jobs.finished);
        assertEquals(Collections.singletonList("AnalyticsJobService processed last dispatch request"), request.messages);
        assertTrue(host.d().n.messages.contains("AppMeasurementJobService processed last upload request."));

        MeasurementService service = new MeasurementService(host);
        EventProcessor processor = new EventProcessor(service);
        onWorker(new TaskRunnable(processor, new zzaa(new zzkq("plan", "gold")), appInfo));
        onWorker(new TaskRunnable(processor, new zzkq("age", 30L), appInfo));
        // A conditional property, a user property and an event each land in their own collection
        // on the service.
        onWorker(new TaskRunnable(processor, new zzas("open", new zzaq(new Bundle()), "app", 3L), "app.id"));
        assertEquals("gold", service.conditionalProperties.get("plan").c.f0());
        assertEquals(30L, service.userProperties.get("age"));
        assertEquals("open", service.events.get(0).a);
        // The same names with null values remove the entries, leaving both property maps empty.
        onWorker(new TaskRunnable(processor, new zzaa(new zzkq("plan", null)), appInfo));
        onWorker(new TaskRunnable(processor, new zzkq("age", null), appInfo));
        assertTrue(service.conditionalProperties.isEmpty() && service.userProperties.isEmpty());

        List<Bundle> sent = new ArrayList<>();
        AppInstanceIdClient recording = new AppInstanceIdClient() {
            public String getAppInstanceId(zzp info) { return null; }
            public void setDefaultEventParameters(Bundle params, zzp info) { sent.add(params); }
        };
        Bundle defaults = new Bundle();
        new TaskRunnable(new MeasurementContext(host, recording), appInfo, defaults).run();
        // With a null client nothing is sent and the failure is logged; the run does not throw, so
        // defaults reach the recording client exactly once.
        new TaskRunnable(new MeasurementContext(host, null), appInfo, defaults).run();
        assertEquals(Collections.singletonList(defaults), sent);
        assertTrue(host.d().f.messages.contains("Failed to send default event parameters to service"));
    }
}
