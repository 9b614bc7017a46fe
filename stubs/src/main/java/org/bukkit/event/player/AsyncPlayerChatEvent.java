// Stand-in for the Bukkit API's AsyncPlayerChatEvent: a chat line on its way to its recipients.
package org.bukkit.event.player;

import java.util.Set;

import org.bukkit.entity.Player;

public class AsyncPlayerChatEvent {
    private final Player player;
    private final Set<Player> recipients;
    private String message;
    /**
     * Fixed here, with no setFormat as Bukkit has.
     */
    private final String format = "<%1$s> %2$s";
    private boolean cancelled;

    /**
     * The async flag is ignored, unlike Bukkit, where isAsynchronous reports it.
     */
    public AsyncPlayerChatEvent(boolean async, Player who, String message, Set<Player> players) {
        this.player = who;
        this.message = message;
        this.recipients = players;
    }

    public Player getPlayer() {
        return player;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getFormat() {
        return format;
    }

    public Set<Player> getRecipients() {
        return recipients;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }
}
