/*
 * Each instance reuses its two untyped fields, target and value, for different jobs depending on
 * the constructor: a configuration key with its default, a scope in a chain of symbol tables, an
 * HTTP connection and its stream, a builder of Config fields, or the Context behind an analytics
 * service start. Symbol scopes keep a map in target and a parent scope in value, and lookups walk
 * that chain outward. A task is submitted to the dispatcher's executor wrapped in a new instance
 * whose target is the submitting tracker and whose value is the Runnable. Each method casts the
 * fields to what it expects, so it must only be called on an instance built for that use.
 */
package app.analytics;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Handler;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.ReferenceQueue;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

public final class ConfigurableTracker<T> implements ThrowableHandler {
    public Object value;
    public T target;
    public static Boolean serviceEnabled;

    public ConfigurableTracker(ConfigurableTracker parentRef, Runnable task) {
        target = (T) (Object) parentRef;
        value = task;
    }

    /**
     * The key and default go into a configuration descriptor held in target, while the second
     * argument is stored unchanged in value; the other create methods differ only in descriptor
     * and boxing.
     */
    public static ConfigurableTracker createInt(String key, int interval, int defaultValue) {
        configuration.IntValue config = new configuration.IntValue(key, Integer.valueOf(defaultValue));
        return new ConfigurableTracker<>(
                config,
                Integer.valueOf(interval));
    }

    public static ConfigurableTracker createLong(String key, long interval, long defaultValue) {
        configuration.LongValue config = new configuration.LongValue(key, Long.valueOf(defaultValue));
        return new ConfigurableTracker<>(
                config,
                Long.valueOf(interval));
    }

    public static ConfigurableTracker createString(String key, String interval, String defaultValue) {
        configuration.ObjectValue config = new configuration.ObjectValue(key, defaultValue);
        return new ConfigurableTracker<>(
                config,
                interval);
    }

    public static ConfigurableTracker createBoolean(String key, boolean interval, boolean defaultValue) {
        configuration.ObjectValue config = new configuration.ObjectValue(key, Boolean.valueOf(defaultValue));
        return new ConfigurableTracker<>(
                config,
                Boolean.valueOf(interval));
    }

    /**
     * The answer, true or false, is cached in the static field on first call, so later calls skip
     * PackageManager and never see later changes to the service's enabled state.
     */
    public static boolean isAnalyticsServiceEnabled(Context bundleRef) {
        Objects.requireNonNull(bundleRef, "null reference");
        if (serviceEnabled != null) {
            return serviceEnabled;
        }
        boolean serviceEnabledRes = false;
        try {
            PackageManager pm = bundleRef.getPackageManager();
            ComponentName name = new ComponentName(bundleRef, "com.google.android.gms.analytics.AnalyticsService");
            ServiceInfo info = pm.getServiceInfo(name, 0);
            if (info != null && info.enabled) {
                serviceEnabledRes = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            serviceEnabledRes = false;
        }
        serviceEnabled = serviceEnabledRes;
        return serviceEnabledRes;
    }

    /**
     * Makes an empty child scope whose parent is parentRef; its symbol map is created lazily by
     * addSymbol.
     */
    public ConfigurableTracker(ConfigurableTracker parentRef) {
        target = null;
        value = parentRef;
    }

    // The option selects which kind of holder this instance becomes.
    public ConfigurableTracker(int optionId) {
        // Options 6 and the default leave both fields null. Option 7 gives a plain HashMap. Option
        // 8 pairs a ConcurrentHashMap, with concurrency level 10, with a ReferenceQueue in target.
        switch (optionId) {
            case 6:
                target = null;
                break;
            case 7:
                value = new HashMap<>();
                break;
            case 8:
                value = new ConcurrentHashMap<>(16, 0.75F, 10);
                target = (T) (Object) new ReferenceQueue<>();
                break;
            default:
                target = null;
                value = null;
        }
    }

    /**
     * Builds a Config in target for the set*Config methods; the locator supplies the logger for
     * unrecognized keys.
     */
    public ConfigurableTracker(ServiceLocator locator) {
        value = locator;
        target = (T) (Object) new Config();
    }

    /**
     * Expects an instance used by openUrlStream. The stream is closed before the connection is
     * disconnected. A close failure is only logged, so disconnect still runs.
     */
    public void close() {
        HttpURLConnection connection = (HttpURLConnection) value;
        try {
            Object stream = target;
            if (stream != null) ((InputStream) stream).close();
        } catch (IOException e) {
            // String.valueOf turns a null message into the text "null", so only an empty message
            // leaves the bare prefix.
            String msg = String.valueOf(e.getMessage());
            ResourceLogger.logError(msg.length() != 0 ? "HttpUrlConnectionNetworkClient: Error when closing http input stream: ".concat(msg) : new String("HttpUrlConnectionNetworkClient: Error when closing http input stream: "), e);
        }
        if (connection != null) connection.disconnect();
    }

    // Looks the symbol up in this scope and then in each parent scope.
    public boolean hasSymbol(String key) {
        ConfigurableTracker aRef = this;
        do {
            // A scope with no map yet is skipped rather than treated as an error, and the walk
            // ends when a scope has no parent.
            if ((Map) aRef.target != null && ((Map) aRef.target).containsKey(key)) return true;
            if ((ConfigurableTracker) aRef.value == null) return false;
        } while ((aRef = (ConfigurableTracker) aRef.value) != null);
        return false;
    }

    /**
     * Writes only to this scope, creating the map on first use; an existing key is overwritten,
     * and a same-named symbol in a parent scope is shadowed, not changed.
     */
    public void addSymbol(String key, ConfigValue<?> symbol) {
        Map symbols = (Map) target;
        if (symbols == null) {
            target = (T) (Object) new HashMap();
        }
        ((Map) target).put(key, symbol);
    }

    public int onStartCommand(Intent intent, int startId) {
        Logger logger;
        try {
            // Releasing under the shared lock keeps the isHeld check and release together; a
            // SecurityException from releasing is swallowed so the start still proceeds.
            synchronized (WakeLockHolder.lock) {
                wakelock.WakeLockWrapper wl = WakeLockHolder.wakeLock;
                if (wl != null && wl.wakeLock.isHeld()) {
                    wl.release();
                }
            }
        } catch (SecurityException ignored) {
        }
        // target must be a Context here, as set by the Context constructor.
        logger = ServiceLocator.getInstance((Context) target).getLogger();
        if (intent == null) {
            logger.warn("AnalyticsService started with null intent");
            // Every path returns START_NOT_STICKY, whether or not the intent was handled.
            return Service.START_NOT_STICKY;
        }
        String action = intent.getAction();
        logger.log(2, "Local AnalyticsService called. startId, action", startId, action, null);
        // Any other action is logged but otherwise ignored.
        if ("com.google.android.gms.analytics.ANALYTICS_DISPATCH".equals(action)) {
            submitTask(new DispatchRunnable(this, startId, logger));
        }
        return Service.START_NOT_STICKY;
    }

    public void setBoolConfig(String key, boolean bool) {
        if ("ga_dryRun".equals(key)) {
            ((Config) (Object) target).dryRun = bool ? 1 : 0;
        } else {
            Logger trackerRef = ((ServiceLocator) value).getLogger();
            trackerRef.warnValue("Bool xml configuration name not recognized", key);
        }
    }

    public void setIntConfig(String key, int i) {
        if ("ga_dispatchPeriod".equals(key)) {
            ((Config) (Object) target).dispatchPeriod = i;
        } else {
            ServiceLocator rf = (ServiceLocator) value;
            Logger logger = rf.getLogger();
            logger.warnValue("Int xml configuration name not recognized", key);
        }
    }

    public void submitTask(Runnable task) {
        Dispatcher dispatcher = ServiceLocator.getInstance((Context) target).getDispatcher();
        ConfigurableTracker aTracker = new ConfigurableTracker(this, task);
        // The dispatcher is initialized before its executor holder is read, since the holder comes
        // from that setup.
        dispatcher.ensureInitialized();
        tasks.ExecutorHolder executorHolder = dispatcher.getExecutorHolder();
        tasks.DispatchTask dispatchTask = new tasks.DispatchTask(dispatcher, aTracker);
        Objects.requireNonNull(executorHolder);
        executorHolder.executor.submit(dispatchTask);
    }

    /**
     * Unlike addSymbol, this replaces the value in the nearest scope that already defines the key,
     * so an outer definition is updated in place. If no scope has the key, the walk reaches a null
     * parent and throws.
     */
    public void updateSymbol(String key, ConfigValue<?> symbol) {
        Map symbols;
        ConfigurableTracker aRef = this;
        do {
            if ((symbols = (Map) aRef.target) != null && symbols.containsKey(key)) {
                Map symbolsToUpdate = (Map) aRef.target;
                symbolsToUpdate.put(key, symbol);
                return;
            }
            aRef = (ConfigurableTracker) aRef.value;
            if (aRef == null) {
                String msg = String.valueOf(key);
                throw new IllegalStateException(msg.length() != 0 ? "Trying to modify a non existent symbol: ".concat(msg) : new String("Trying to modify a non existent symbol: "));
            }
        } while (true);
    }

    @Override
    public void reportError(Throwable throwable) {
        // Used on the task wrapper built by submitTask: the wrapped Runnable is re-posted to the
        // Handler held in the submitting tracker's value. The throwable itself is not used.
        Object h = ((ConfigurableTracker) (Object) target).value;
        ((Handler) h).post((Runnable) value);
    }

    public void setStringConfig(String key, String str) {
        if ("ga_appName".equals(key)) {
            ((Config) (Object) target).appName = str;
        } else if ("ga_appVersion".equals(key)) {
            ((Config) (Object) target).appVersion = str;
        } else if ("ga_logLevel".equals(key)) {
            ((Config) (Object) target).logLevel = str;
        } else {
            ServiceLocator serviceLocator = (ServiceLocator) value;
            Logger logger = serviceLocator.getLogger();
            logger.warnValue("String xml configuration name not recognized", key);
        }
    }

    /**
     * Inner scopes win: if both a child and its parent define "x", the child's entry is returned.
     * If no scope in the chain defines the key, an IllegalStateException is thrown.
     */
    public ConfigValue<?> getSymbol(String key) {
        ConfigurableTracker aRef = this;
        while (true) {
            if ((Map) aRef.target != null && ((Map) aRef.target).containsKey(key)) {
                return (ConfigValue) ((Map) aRef.target).get(key);
            }
            aRef = (ConfigurableTracker) aRef.value;
            if (aRef == null) {
                String errMsg = String.valueOf(key);
                throw new IllegalStateException(errMsg.length() != 0 ? "Trying to get a non existent symbol: ".concat(errMsg) : new String("Trying to get a non existent symbol: "));
            }
        }
    }

    public ConfigurableTracker(configuration.ValueBase descriptor, Object defaultValue) {
        target = (T) (Object) descriptor;
        value = defaultValue;
    }

    public InputStream openUrlStream(String s) throws IOException {
        URL url = new URL(s);
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        // Both timeouts are 20000 ms, so a stalled connect or read fails with an IOException
        // instead of blocking forever.
        urlConnection.setReadTimeout(20000);
        urlConnection.setConnectTimeout(20000);
        // The connection is stored before the response code is read, so close() can disconnect it
        // even when this method throws.
        value = urlConnection;
        int n = urlConnection.getResponseCode();
        // Only 200 yields a stream. 404 becomes FileNotFoundException and 503 becomes
        // ServiceUnavailableException, so callers can tell these apart. Any other code, such as
        // 500, is a plain IOException with the same message form.
        if (n == 200) {
            target = (T) urlConnection.getInputStream();
            return (InputStream) (Object) target;
        }
        final String s2 = util.Strings.concat(25, "Bad response: ", n);
        if (n == 404) {
            throw new FileNotFoundException(s2);
        }
        if (n == 503) {
            throw new ServiceUnavailableException(s2);
        }
        throw new IOException(s2);
    }

    public ConfigurableTracker(Context context, int mode) {
        // Mode 1 stores the application context in both fields after requiring it to be non-null.
        // Any other mode keeps the given context and pairs it with a fresh SymbolStore.
        if (mode != 1) {
            this.target = (T) context;
            this.value = new SymbolStore();
        } else {
            Context appContext = context.getApplicationContext();
            com.google.android.gms.common.internal.Preconditions.checkNotNull(appContext, "Application context can't be null");
            this.target = (T) appContext;
            this.value = appContext;
        }
    }
}
