/*
 * Checks that KeyFeaturePair works as a map key: two pairs built from equal inputs find the same
 * HashMap entry, a pair whose Feature differs only in its number misses, and toString wraps the
 * key and the feature's own string form.
 */
package app.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ApiKey;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class KeyFeaturePairTest {
    @Test
    public void equalPairsFindTheSameMapEntry() {
        // Every ApiKey below comes from this one Api instance with null for its other two
        // arguments, so between lookups only the Feature varies.
        Api<Api.ApiOptions.NoOptions> api = new Api<>("test",
                new Api.AbstractClientBuilder<Api.Client, Api.ApiOptions.NoOptions>() {}, new Api.ClientKey<>());
        Map<KeyFeaturePair, String> map = new HashMap<>();
        map.put(new KeyFeaturePair(ApiKey.zaa(api, null, null), new Feature("f", 1)), "v");
        assertEquals("v", map.get(new KeyFeaturePair(ApiKey.zaa(api, null, null), new Feature("f", 1))));
        assertNull(map.get(new KeyFeaturePair(ApiKey.zaa(api, null, null), new Feature("f", 2))));
        Feature feature = new Feature("f", 1);
        String text = new KeyFeaturePair(ApiKey.zaa(api, null, null), feature).toString();
        assertTrue(text.startsWith("KeyFeaturePair{key=") && text.endsWith(", feature=" + feature + "}"));
    }
}
