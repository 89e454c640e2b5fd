// Stand-in for the measurement SDK's service behind EventProcessor: records the events, user properties and
// conditional properties it is handed; a (EES configs), c (storage) and g (parameter mapper) are its parts.
package app.measurement;

import com.google.android.gms.measurement.internal.MeasurementLog;
import com.google.android.gms.measurement.internal.MeasurementHost;
import com.google.android.gms.measurement.internal.zzaa;
import com.google.android.gms.measurement.internal.zzas;
import com.google.android.gms.measurement.internal.zzkq;
import com.google.android.gms.measurement.internal.zzp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MeasurementService {
    public EesConfigHelper a;
    public StorageHelper c;
    public ParamsMapper g;
    public final List<zzas> events = new ArrayList<>();
    public final Map<String, Object> userProperties = new HashMap<>();
    public final Map<String, zzaa> conditionalProperties = new HashMap<>();
    private final MeasurementHost host;

    public MeasurementService(MeasurementHost host) {
        this.host = host;
    }

    public MeasurementLog d() {
        return host.d();
    }

    public Flags F() {
        return host.g;
    }

    /** Work on the service runs on the worker thread. */
    public void j() {
        host.f().h();
    }

    public void R(zzas event, zzp appInfo) {
        events.add(event);
    }

    public void P(zzas event, String appId) {
        events.add(event);
    }

    public void o(zzaa property, zzp appInfo) {
        conditionalProperties.put(property.c.name, property);
    }

    public void p(zzaa property, zzp appInfo) {
        conditionalProperties.remove(property.c.name);
    }

    public void l(zzkq attribute, zzp appInfo) {
        userProperties.put(attribute.name, attribute.f0());
    }

    public void m(zzkq attribute, zzp appInfo) {
        userProperties.remove(attribute.name);
    }
}
