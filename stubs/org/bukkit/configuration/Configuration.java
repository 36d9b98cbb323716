// Stand-in of the Paper server API (see README): only the members that the plug-in calls.
package org.bukkit.configuration;

public interface Configuration extends ConfigurationSection {

    void setDefaults(Configuration defaults);
}
