// Stand-in of the Paper server API (see README): only the members that the plug-in calls.
package org.bukkit;

public enum Material {
    CLOCK, GRAY_STAINED_GLASS_PANE, PLAYER_HEAD
}
