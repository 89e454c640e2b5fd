// Stand-in for the measurement SDK's event name table: internal names and the public names they stand for.
package app.measurement;

public final class ConfigKeys {
    public static final String[] sourceNames = {"_cmp", "_e", "_s", "_f"};
    public static final String[] targetNames = {"campaign_details", "user_engagement", "session_start", "first_open"};
}
