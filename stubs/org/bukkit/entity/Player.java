// Stand-in of the Paper server API (see README): only the members that the plug-in calls.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.Statistic;

public interface Player extends HumanEntity {

    UUID getUniqueId();

    int getStatistic(Statistic statistic);

    Location getLocation();

    void playSound(Location location, Sound sound, float volume, float pitch);
}
