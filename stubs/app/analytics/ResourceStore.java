// Stand-in for the Tag Manager SDK's resource storage: each resource is a file in the app's "resources" folder.
package app.analytics;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

public final class ResourceStore {
    private final File folder;

    public ResourceStore(Context context) {
        folder = context.getDir("resources", Context.MODE_PRIVATE);
    }

    public File getFile(String name) {
        return new File(folder, getResourcePath(name));
    }

    public static String getResourcePath(String name) {
        return "resource_" + name;
    }

    public static byte[] readResource(InputStream stream) {
        try (InputStream in = stream) {
            return in.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
