/*
 * Handles the pingreload command. With the playerping.reload permission it rereads the config and
 * replies with prefix plus reloadmsg; otherwise it replies with no_permission.
 */
package me.sora819.playerping;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class Reload implements CommandExecutor{
    public Main main = (Main) Bukkit.getPluginManager().getPlugin("PlayerPing");

    @Override
	public boolean onCommand(CommandSender sender, Command cmd, String alias, String[] args) {
		if (sender.hasPermission("playerping.reload")) {
			// Listeners read configM fields on every message, so the new values apply from the
			// next chat message.
			main.configM.reloadConfig();			
			sender.sendMessage(main.configM.colorize(main.configM.prefix + main.configM.reloadmsg));	
			return true;
		}
		else {
			sender.sendMessage(main.configM.colorize(main.configM.no_permission));
            // Returning false makes Bukkit also show the command's usage text.
            return false;
		}
	}
}
