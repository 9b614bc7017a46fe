// Stand-in for EzChat's BaseChatFormatManager: one chat format for every player, read from the
// EzChat plug-in's config keys "format" and "chat-color" (& colour codes), with plain defaults.
package me.fixeddev.ezchat.format;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class BaseChatFormatManager implements ChatFormatManager {
    private final ChatFormat chatFormat;

    public BaseChatFormatManager(JavaPlugin plugin) {
        FileConfiguration config = plugin.getConfig();
        String format = config.getString("format");
        String chatColor = config.getString("chat-color");
        chatFormat = new ChatFormat(ChatColor.translateAlternateColorCodes('&', format == null ? "<{displayname}> " : format),
            ChatColor.translateAlternateColorCodes('&', chatColor == null ? "&f" : chatColor));
    }

    @Override
    public ChatFormat getChatFormatForPlayer(Player player) {
        return chatFormat;
    }
}
