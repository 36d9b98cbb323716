// Stand-in of the Paper server API (see README): only the members that the plug-in calls.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import com.destroystokyo.paper.profile.PlayerProfile;
import net.kyori.adventure.text.Component;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class ItemStack {

    private final Material type;
    private Meta meta = new Meta();

    public ItemStack(Material type) {
        this.type = type;
    }

    public Material getType() {
        return type;
    }

    /** A copy: changes reach the item only through setItemMeta. */
    public ItemMeta getItemMeta() {
        return meta.copy();
    }

    public boolean setItemMeta(ItemMeta itemMeta) {
        this.meta = ((Meta) itemMeta).copy();
        return true;
    }

    /**
     * Every item gets this skull-capable meta, whatever its material; in Paper only player heads
     * give SkullMeta.
     */
    private static class Meta implements SkullMeta {

        private Component displayName;
        private List<Component> lore;
        private boolean enchanted;
        private final Set<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
        private PlayerProfile profile;

        Meta copy() {
            Meta copy = new Meta();
            copy.displayName = displayName;
            copy.lore = lore == null ? null : new ArrayList<>(lore);
            copy.enchanted = enchanted;
            copy.flags.addAll(flags);
            copy.profile = profile;
            return copy;
        }

        public Component displayName() {
            return displayName;
        }

        public void displayName(Component displayName) {
            this.displayName = displayName;
        }

        public List<Component> lore() {
            return lore;
        }

        public void lore(List<? extends Component> lore) {
            this.lore = lore == null ? null : new ArrayList<>(lore);
        }

        public boolean hasEnchants() {
            return enchanted;
        }

        /**
         * Ignores enchantment, level and restriction flag and always returns true; Paper stores
         * the enchantment and can refuse an out-of-range level.
         */
        public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
            enchanted = true;
            return true;
        }

        public void addItemFlags(ItemFlag... itemFlags) {
            flags.addAll(List.of(itemFlags));
        }

        public PlayerProfile getPlayerProfile() {
            return profile;
        }

        public void setPlayerProfile(PlayerProfile profile) {
            this.profile = profile;
        }
    }
}
