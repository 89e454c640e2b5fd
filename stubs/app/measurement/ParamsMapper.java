// Stand-in for the measurement SDK's parameter mapper: parameter values into stored entries, EES events into events.
package app.measurement;

import android.os.Bundle;

import com.google.android.gms.measurement.internal.MeasurementHost;
import com.google.android.gms.measurement.internal.zzaq;
import com.google.android.gms.measurement.internal.zzas;

import java.util.Map;

import app.events.EesEvent;
import app.events.ParamBuilder;

public final class ParamsMapper {
    /** Strings, longs and doubles are the values an entry holds; any other type leaves it unset. */
    public void setParamValue(ParamBuilder builder, Object value) {
        if (value instanceof String || value instanceof Long || value instanceof Double) {
            builder.entry.value = value;
        }
    }

    public static zzas toEvent(EesEvent event) {
        Bundle params = new Bundle();
        for (Map.Entry<String, Object> param : event.params.entrySet()) {
            MeasurementHost.Utils.z(params, param.getKey(), param.getValue());
        }
        return new zzas(event.name, new zzaq(params), "app", event.timestamp);
    }
}
