// Stand-in for the measurement SDK's EES (event editing) config store: one evaluator per app id with a config.
package app.measurement;

import com.google.android.gms.measurement.internal.MeasurementHost;

import java.util.HashMap;

import app.events.EesEvaluator;

public final class EesConfigHelper {
    public final MeasurementHost host;
    public final Evaluators evaluators = new Evaluators();

    public EesConfigHelper(MeasurementHost host) {
        this.host = host;
    }

    public boolean hasConfig(String appId) {
        return evaluators.containsKey(appId);
    }

    public static final class Evaluators extends HashMap<String, EesEvaluator> {
        public EesEvaluator b(String appId) {
            return get(appId);
        }
    }
}
