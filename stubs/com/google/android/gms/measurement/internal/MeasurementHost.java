// Stand-in for the measurement SDK's host, reached as host.d() (log), q() (stored values and consent),
// s() (event logging), t() (utilities), u() (log names), f() (worker thread), j() (measurement enabled),
// a (the app's context) and g (flags).
package com.google.android.gms.measurement.internal;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.events.AppInstanceIdCallback;
import app.measurement.Flags;

public final class MeasurementHost {
    public final Context a;
    public final Flags g = new Flags();
    public boolean measurementEnabled = true;
    private final MeasurementLog log = new MeasurementLog();
    private final Prefs prefs = new Prefs();
    private final Events events = new Events();
    private final Utils utils = new Utils();
    private final Names names = new Names();
    private final Worker worker = new Worker();

    public MeasurementHost(Context context) {
        a = context;
    }

    public MeasurementLog d() {
        return log;
    }

    public Prefs q() {
        return prefs;
    }

    public Events s() {
        return events;
    }

    public Utils t() {
        return utils;
    }

    public Names u() {
        return names;
    }

    public Worker f() {
        return worker;
    }

    public boolean j() {
        return measurementEnabled;
    }

    /** Stored values: f the install referrer timestamp logged last, g the app instance id; s() the consent. */
    public static final class Prefs {
        public final Pref<Long> f = new Pref<>(0L);
        public final Pref<String> g = new Pref<>(null);
        private final Consent consent = new Consent();

        public Consent s() {
            return consent;
        }
    }

    public static final class Pref<T> {
        private volatile T value;

        Pref(T initial) {
            value = initial;
        }

        public T a() {
            return value;
        }

        public void b(T newValue) {
            value = newValue;
        }
    }

    public static final class Consent {
        public volatile boolean analyticsStorage = true;

        public boolean e() {
            return analyticsStorage;
        }
    }

    /** Logs events (kept in logged) and holds the app instance id in g. */
    public static final class Events {
        public final AtomicReference<String> g = new AtomicReference<>();
        public final List<zzas> logged = Collections.synchronizedList(new ArrayList<>());

        public void B(String origin, String name, Bundle params) {
            logged.add(new zzas(name, new zzaq(params), origin, System.currentTimeMillis()));
        }
    }

    public static final class Utils {
        public void P(AppInstanceIdCallback callback, String appInstanceId) {
            callback.onAppInstanceId(appInstanceId);
        }

        /** The campaign parameters (utm_* and gclid) of a referrer; null when it has none. */
        public Bundle g0(Uri referrer) {
            Bundle campaign = new Bundle();
            for (String name : new String[] {"campaign", "source", "medium", "term", "content"}) {
                String value = referrer.getQueryParameter("utm_" + name);
                if (value != null) campaign.putString(name, value);
            }
            String gclid = referrer.getQueryParameter("gclid");
            if (gclid != null) campaign.putString("gclid", gclid);
            return campaign.isEmpty() ? null : campaign;
        }

        /** A parameter value as stored: strings, whole numbers as long, fractions as double; null for other types. */
        public Object s(String name, Object value) {
            if (value instanceof String) return value;
            if (value instanceof Double || value instanceof Float) return ((Number) value).doubleValue();
            if (value instanceof Number) return ((Number) value).longValue();
            return null;
        }

        public static void z(Bundle params, String name, Object value) {
            if (value instanceof Long) {
                params.putLong(name, (Long) value);
            } else if (value instanceof Double) {
                params.putDouble(name, (Double) value);
            } else {
                params.putString(name, String.valueOf(value));
            }
        }
    }

    /** Names (parameter names q, app ids p) as they go into a log line. */
    public static final class Names {
        public String q(String paramName) {
            return paramName;
        }

        public String p(String appId) {
            return appId;
        }
    }

    public static final class Worker {
        public void h() {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                throw new IllegalStateException("Call expected from worker thread");
            }
        }
    }
}
