// Stand-in for the Tag Manager SDK's symbol table: symbols by name.
package app.analytics;

import java.util.HashMap;

public final class SymbolStore extends HashMap<String, ConfigValue<?>> {
}
