// Stand-in for the measurement SDK's name translation between two parallel name tables.
package app.config;

public final class Config {
    /** The name in to at the place of name in from; null when from does not hold it. */
    public static String translate(String name, String[] from, String[] to) {
        for (int i = 0; i < Math.min(from.length, to.length); i++) {
            if (from[i].equals(name)) return to[i];
        }
        return null;
    }
}
