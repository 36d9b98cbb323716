// Stand-in of the Paper server API (see README): only the members that the plug-in calls.
package org.bukkit;

public enum Sound {
    ENTITY_PLAYER_LEVELUP, ENTITY_VILLAGER_NO, ITEM_BOOK_PAGE_TURN
}
