// Stand-in of the Paper server API (see README): only the members that the plug-in calls.
package org.bukkit.scheduler;

public interface BukkitTask {
}
