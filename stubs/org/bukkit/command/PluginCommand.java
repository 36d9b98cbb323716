// Stand-in of the Paper server API (see README): only the members that the plug-in calls.
package org.bukkit.command;

/** A command declared in plugin.yml; it runs the executor that the plug-in sets. */
public class PluginCommand extends Command {

    private CommandExecutor executor;

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public CommandExecutor getExecutor() {
        return executor;
    }

    @Override
    public boolean execute(CommandSender sender, String label, String[] args) {
        return executor != null && executor.onCommand(sender, this, label, args);
    }
}
