// Stand-in for the EES (event editing) engine's evaluator. It holds no editing rules: an evaluated event
// comes back unedited (result.c) with no created events (result.d); result.b is the event handed in.
package app.events;

import java.util.ArrayList;
import java.util.List;

public class EesEvaluator {
    public final Result result = new Result();

    public boolean evaluate(EesEvent event) throws EesException {
        result.b = event;
        result.c = event;
        result.d = new ArrayList<>();
        return true;
    }

    public boolean isEventEdited() {
        return result.c != result.b;
    }

    public static final class Result {
        public EesEvent b;
        public EesEvent c;
        public List<EesEvent> d;
    }
}
