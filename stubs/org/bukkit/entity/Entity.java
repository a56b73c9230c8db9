// Stand-in for the Bukkit server API (not served by Maven Central): what a player right-clicks.
package org.bukkit.entity;

public interface Entity {
}
