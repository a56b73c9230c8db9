// Stand-in for the Bukkit server API (not served by Maven Central): a holder of event handlers.
package org.bukkit.event;

public interface Listener {
}
