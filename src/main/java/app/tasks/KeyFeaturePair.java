/*
 * Value type pairing an ApiKey with a Feature so the pair can serve as a hash or equality key.
 * equals and hashCode both use exactly the two final fields, so pairs built from equal parts
 * compare equal and hash alike, and toString prints both fields by name.
 */
package app.tasks;

import com.google.android.gms.common.api.internal.ApiKey;
import com.google.android.gms.common.internal.Objects;

import com.google.android.gms.common.Feature;

import java.util.Arrays;

public final class KeyFeaturePair {
    public final ApiKey<?> key;
    public final Feature feature;

    @Override
	public final int hashCode() {
        return Arrays.hashCode(new Object[] { this.key, this.feature });
    }

    @Override
	public final String toString() {
        Objects.ToStringHelper helper = Objects.toStringHelper(this);
        helper.add("key", this.key);
        helper.add("feature", this.feature);
        return helper.toString();
    }

    public KeyFeaturePair(final ApiKey key, final Feature feature) {
        this.key = key;
        this.feature = feature;
    }

    @Override
	public final boolean equals(final Object o) {
        // A null argument already fails the instanceof test, and because the class is final only
        // another KeyFeaturePair can match.
        if (o != null && o instanceof KeyFeaturePair) {
            final KeyFeaturePair keyFeaturePair = (KeyFeaturePair)o;
            if (Objects.equal(key, keyFeaturePair.key) && Objects.equal(feature, keyFeaturePair.feature)) {
                return true;
            }
        }
        return false;
    }
}
