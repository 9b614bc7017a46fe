// Stand-in for EzChat's AbstractChatListener: sends a chat event's recipients the message in the
// sender's chat format.
package me.fixeddev.ezchat.listener;

import me.fixeddev.ezchat.format.ChatFormat;
import me.fixeddev.ezchat.format.ChatFormatManager;

import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public abstract class AbstractChatListener {
    private final ChatFormatManager chatFormatManager;

    public AbstractChatListener(ChatFormatManager chatFormatManager) {
        this.chatFormatManager = chatFormatManager;
    }

    /** Sends each recipient one formatted line; a cancelled event sends nothing. */
    protected void formatChat(AsyncPlayerChatEvent event) {
        if (event.isCancelled()) {
            return;
        }
        ChatFormat chatFormat = chatFormatManager.getChatFormatForPlayer(event.getPlayer());
        String line = chatFormat.getFormat().replace("{displayname}", event.getPlayer().getDisplayName())
            + chatFormat.getChatColor() + event.getMessage();
        for (Player recipient : event.getRecipients()) {
            recipient.sendMessage(line);
        }
    }
}
