/*
 * Plugin entry point. On enable it builds the ConfigManager before anything else, because the
 * reload command and both listeners read configM. It then registers the pingreload command and, if
 * chat mentions are enabled, wires up either the EzChat path or the plain listener.
 */
package me.sora819.playerping;

import me.sora819.playerping.compatibility.Compatibility;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
    public ConfigManager configM;
    @Override
    public void onEnable() {
        Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&7[&cPlayerPing&7] &6Plugin loading..."));
        this.configM = new ConfigManager();
        getCommand("pingreload").setExecutor(new Reload());
        if (configM.enabled) {
            // Only one of the two listeners is registered, so a message is never handled twice.
            if (getServer().getPluginManager().getPlugin("EzChat") != null) {
                new Compatibility();
            }
            else {
                Bukkit.getPluginManager().registerEvents(new ChatListener(), this);
            }
        }
        Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&7[&cPlayerPing&7] &6Plugin loaded"));
    }
    @Override
    public void onDisable() {}
}
