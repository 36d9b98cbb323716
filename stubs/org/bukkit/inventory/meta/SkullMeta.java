// Stand-in of the Paper server API (see README): only the members that the plug-in calls.
package org.bukkit.inventory.meta;

import com.destroystokyo.paper.profile.PlayerProfile;

public interface SkullMeta extends ItemMeta {

    PlayerProfile getPlayerProfile();

    void setPlayerProfile(PlayerProfile profile);
}
