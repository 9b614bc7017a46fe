/*
 * Used only when EzChat is installed: it builds EzChat's format manager from the EzChat plugin
 * instance and registers EzChatListener in place of ChatListener.
 */
package me.sora819.playerping.compatibility;

import me.fixeddev.ezchat.format.BaseChatFormatManager;
import me.fixeddev.ezchat.format.ChatFormatManager;
import me.sora819.playerping.Main;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class Compatibility {
    public Main main = (Main) Bukkit.getPluginManager().getPlugin("PlayerPing");

    public Compatibility() {
        // Main creates this class only after confirming that EzChat is present.
        ChatFormatManager chatFormatManager = new BaseChatFormatManager((JavaPlugin) main.getServer().getPluginManager().getPlugin("EzChat"));
        // Registered under this plugin, so Bukkit ties the listener to this plugin's lifecycle.
        Bukkit.getPluginManager().registerEvents(new EzChatListener(chatFormatManager), main);
    }
}
