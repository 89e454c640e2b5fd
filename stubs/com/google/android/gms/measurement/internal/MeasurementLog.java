// Stand-in for the measurement SDK's log: channels f (error), i (warning), k (info), l (debug) and
// n (verbose), each keeping what it is told.
package com.google.android.gms.measurement.internal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class MeasurementLog {
    public final Channel f = new Channel();
    public final Channel i = new Channel();
    public final Channel k = new Channel();
    public final Channel l = new Channel();
    public final Channel n = new Channel();

    /** The app id as it goes into a log line. */
    public static Object t(String appId) {
        return appId;
    }

    public static final class Channel {
        public final List<String> messages = Collections.synchronizedList(new ArrayList<>());

        public void log(String message, Object... args) {
            messages.add(args.length == 0 ? message : message + " " + Arrays.asList(args));
        }
    }
}
