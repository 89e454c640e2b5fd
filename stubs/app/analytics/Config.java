// Stand-in for the Google Analytics SDK's xml configuration values (ga_dryRun, ga_dispatchPeriod, ga_appName,
// ga_appVersion, ga_logLevel).
package app.analytics;

public final class Config {
    public int dryRun = -1;
    public int dispatchPeriod = -1;
    public String appName;
    public String appVersion;
    public String logLevel;
}
