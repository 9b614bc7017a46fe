// Stand-in for EzChat's ChatFormatManager: gives the chat format that a player's messages take.
package me.fixeddev.ezchat.format;

import org.bukkit.entity.Player;

public interface ChatFormatManager {
    ChatFormat getChatFormatForPlayer(Player player);
}
