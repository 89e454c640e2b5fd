// Stand-in for the measurement SDK's stored event parameters message: a timestamp and parameter entries,
// written as bytes by toByteArray.
package app.events;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A plain mutable holder whose toByteArray writes its own DataOutputStream layout rather than the
 * protobuf encoding the SDK's message uses.
 */
public final class EventParams {
    static final EventParams DEFAULT = new EventParams();
    long timestamp;
    final List<ParamEntry> params = new ArrayList<>();

    public static EventParamsBuilder newBuilder() {
        return new EventParamsBuilder(DEFAULT);
    }

    public static void setTimestamp(EventParams message, long timestamp) {
        message.timestamp = timestamp;
    }

    public byte[] toByteArray() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            out.writeLong(timestamp);
            out.writeInt(params.size());
            for (ParamEntry param : params) {
                out.writeUTF(param.name);
                if (param.value instanceof Long) {
                    out.writeByte('l');
                    out.writeLong((Long) param.value);
                } else if (param.value instanceof Double) {
                    out.writeByte('d');
                    out.writeDouble((Double) param.value);
                } else {
                    out.writeByte('s');
                    out.writeUTF(String.valueOf(param.value));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }
}
