/*
 * Turns MiniMessage-formatted text into Adventure components, and into legacy colour-coded strings
 * for APIs that take plain strings. formatLegacy parses the MiniMessage tags, serializes the
 * result with '&' codes, then converts those codes into the section-sign form Bukkit renders.
 */
package com.rallenia;

import java.util.List;
import java.util.stream.Collectors;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.ChatColor;

public class ColorUtils {

    public static Component format(String text) {
        return MiniMessage.miniMessage().deserialize(text);
    }

    public static String legacy(Component component) {
        return LegacyComponentSerializer.legacyAmpersand().serialize(component);
    }

    public static String formatLegacy(String text) {
        return ChatColor.translateAlternateColorCodes('&', legacy(format(text)));
    }

    public static List<Component> formatList(List<String> textList) {
        return textList.stream().map(ColorUtils::format).collect(Collectors.toList());
    }
}
