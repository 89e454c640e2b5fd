// Stand-in for the Tag Manager SDK's string helper: a prefix and a number, built with the given capacity.
package util;

public final class Strings {
    public static String concat(int capacity, String prefix, int number) {
        return new StringBuilder(capacity).append(prefix).append(number).toString();
    }
}
