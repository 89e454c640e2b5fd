// Stand-in for the IronSource mediation SDK's logger: each tag keeps the errors it is told, so they can be
// read back.
package com.ironsource.mediationsdk.logger;

import java.util.ArrayList;
import java.util.List;

public enum IronLog {
    API;

    public final List<String> errors = new ArrayList<>();

    public void error(String message) {
        errors.add(message);
    }
}
