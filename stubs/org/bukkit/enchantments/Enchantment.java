// Stand-in of the Paper server API (see README): only the members that the plug-in calls.
package org.bukkit.enchantments;

public class Enchantment {

    public static final Enchantment DURABILITY = new Enchantment();
}
