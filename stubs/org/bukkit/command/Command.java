// Stand-in of the Paper server API (see README): only the members that the plug-in calls.
package org.bukkit.command;

public abstract class Command {

    public abstract boolean execute(CommandSender sender, String label, String[] args);
}
