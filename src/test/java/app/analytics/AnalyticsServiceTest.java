/*
 * Robolectric tests of ConfigurableTracker acting as the analytics service. They cover the cached
 * check for the service, the name-based XML config setters, and which start intents lead to a
 * dispatch. The static serviceEnabled cache is cleared after each test so one test's answer does
 * not leak into the next.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Handler;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void forgetServiceCheck() {
        ConfigurableTracker.serviceEnabled = null;
    }

    @Test
    public void serviceCheckKeepsItsFirstAnswer() {
        // No service is registered yet, so the first check answers false and that answer is
        // cached.
        assertFalse(ConfigurableTracker.isAnalyticsServiceEnabled(app));
        ServiceInfo service = new ServiceInfo();
        service.packageName = app.getPackageName();
        service.name = "com.google.android.gms.analytics.AnalyticsService";
        service.applicationInfo = app.getApplicationInfo();
        shadowOf(app.getPackageManager()).addOrUpdateService(service);
        // Still false although the service now exists: the cached answer holds until
        // serviceEnabled is cleared.
        assertFalse(ConfigurableTracker.isAnalyticsServiceEnabled(app));
        ConfigurableTracker.serviceEnabled = null;
        assertTrue(ConfigurableTracker.isAnalyticsServiceEnabled(app));
    }

    @Test
    public void xmlConfigSetsKnownNamesAndWarnsOfOthers() {
        ServiceLocator locator = ServiceLocator.getInstance(app);
        ConfigurableTracker tracker = new ConfigurableTracker(locator);
        // dryRun true is expected to read back as 1, and the int and string settings each land in
        // their matching Config field.
        tracker.setBoolConfig("ga_dryRun", true);
        tracker.setIntConfig("ga_dispatchPeriod", 30);
        tracker.setStringConfig("ga_appName", "News");
        tracker.setStringConfig("ga_appVersion", "1.0");
        tracker.setStringConfig("ga_logLevel", "verbose");
        tracker.setStringConfig("ga_other", "x");

        Config config = (Config) (Object) tracker.target;
        assertEquals(1, config.dryRun);
        assertEquals(30, config.dispatchPeriod);
        assertEquals("News 1.0 verbose", config.appName + " " + config.appVersion + " " + config.logLevel);
        // A name outside the known set is not an error; it is only logged with its name.
        assertTrue(locator.getLogger().messages.contains("String xml configuration name not recognized ga_other"));
    }

    @Test
    public void onlyTheDispatchActionIsDispatched() throws InterruptedException {
        ConfigurableTracker service = new ConfigurableTracker(app, 0);
        // value gets a main-looper Handler so that work posted to it runs when the test idles the
        // main looper.
        service.value = new Handler(Looper.getMainLooper());
        ServiceLocator locator = ServiceLocator.getInstance(app);
        int before = locator.getDispatcher().dispatched.get();
        // Both calls return 2, which is Service.START_NOT_STICKY; the last argument is the start
        // id, which the log line awaited below echoes as 2.
        assertEquals(2, service.onStartCommand(new Intent("other"), 1));
        assertEquals(2, service.onStartCommand(new Intent("com.google.android.gms.analytics.ANALYTICS_DISPATCH"), 2));

        String done = "Local AnalyticsService processed last dispatch request [2, null, null]";
        // Polls up to 100 times with 20 ms sleeps, about 2 s in all, idling the main looper each
        // round until the log line appears.
        for (int i = 0; i < 100 && !locator.getLogger().messages.contains(done); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(locator.getLogger().messages.contains(done));
        // Exactly one dispatch is counted, because the other action adds none.
        assertEquals(before + 1, locator.getDispatcher().dispatched.get());
    }
}
