// Stand-in for installreferrer's logging helper; hands on to the served InstallReferrerCommons (android.util.Log).
package logging;

import com.android.installreferrer.commons.InstallReferrerCommons;

public class Logger {

    public static void verbose(String tag, String message) {
        InstallReferrerCommons.logVerbose(tag, message);
    }

    public static void warn(String tag, String message) {
        InstallReferrerCommons.logWarn(tag, message);
    }
}
