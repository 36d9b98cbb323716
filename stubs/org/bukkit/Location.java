// Stand-in of the Paper server API (see README): only the members that the plug-in calls.
package org.bukkit;

/** The stand-in has no world, so a location holds nothing. */
public class Location {
}
