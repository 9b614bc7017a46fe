/*
 * Cancels each chat message that is not already cancelled and sends every recipient a copy built
 * just for them. A mentioned recipient sees their own name highlighted and hears the configured
 * sound, the sender sees every other recipient's name highlighted, and the everyone text is
 * highlighted when it is enabled and permitted. Settings are read from main.configM on each
 * message, and the console gets one unhighlighted line after all copies are sent.
 */
package me.sora819.playerping;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

@SuppressWarnings("deprecation")
public class ChatListener implements Listener {
    /**
     * Looked up by plugin name when the listener is constructed, so the plugin named PlayerPing
     * must already be loaded.
     */
    public Main main = (Main) Bukkit.getPluginManager().getPlugin("PlayerPing");

    @EventHandler(priority = EventPriority.HIGH)
    public void chatEvent(AsyncPlayerChatEvent e) {
        if (e.isCancelled()) { return; }

        // Cancelling stops the server from broadcasting the original line; every copy is delivered
        // by sendMessage below instead.
        e.setCancelled(true);
        for (Player ply: e.getRecipients()) {
            String msg = e.getMessage();
            // The fully formatted line is used only to find its last color code, which is put back
            // after each highlight so the rest of the message keeps that color.
            String sample = String.format(e.getFormat(), e.getPlayer().getDisplayName(), e.getMessage());
            Boolean pinged = false;

            // Case-insensitive substring match, so player Al is pinged by "hallo" as well as by
            // "al".
            if (
                !e.getPlayer().equals(ply) && 
                e.getMessage().toLowerCase().contains(ply.getName().toLowerCase())
            ) {
                if (ChatColor.getLastColors(sample) == "") {
                    // Every match is replaced with the name as stored, so with colorcode e the
                    // text "hi steve" sent to Steve becomes "hi " + §e + "Steve" + reset.
                    msg = msg.replaceAll("(?i)"+ply.getName(), ChatColor.translateAlternateColorCodes('&',"&"+main.configM.colorcode+ply.getName()+"&r"));
                }
                else {
                    msg = msg.replaceAll("(?i)"+ply.getName(), ChatColor.translateAlternateColorCodes('&',"&"+main.configM.colorcode+ply.getName()+ChatColor.getLastColors(sample)));
                }
                if (main.configM.sound) { ply.playSound(ply.getLocation(), main.configM.sound_type, main.configM.sound_volume, main.configM.sound_pitch); }
                // Stops the everyone branch from playing the sound a second time.
                pinged = true;
            }
            if (e.getPlayer().equals(ply)) {
                if (ChatColor.getLastColors(sample) == "") {
                    for (Player p: e.getRecipients()) {
                        if (!ply.equals(p)) {
                            msg = msg.replaceAll("(?i)"+p.getName(), ChatColor.translateAlternateColorCodes('&',"&"+main.configM.colorcode+p.getName()+"&r"));
                        }
                    }
                }
                else{
                    for (Player p: e.getRecipients()) {
                        if (!ply.equals(p)) {
                            msg = msg.replaceAll("(?i)"+p.getName(), ChatColor.translateAlternateColorCodes('&',"&"+main.configM.colorcode+p.getName()+ChatColor.getLastColors(sample)));
                        }
                    }
                    
                }
            }

            if (e.getMessage().toLowerCase().contains(main.configM.everyone_text) && 
                main.configM.everyone && 
                (!main.configM.everyone_need_permission || e.getPlayer().hasPermission(main.configM.everyone_permission))
            ) {
                if (ChatColor.getLastColors(sample) == "") {
                    msg = msg.replaceAll("(?i)"+main.configM.everyone_text, ChatColor.translateAlternateColorCodes('&',"&"+main.configM.colorcode+main.configM.everyone_text+"&r"));
                }
                else {
                    msg = msg.replaceAll("(?i)"+main.configM.everyone_text, ChatColor.translateAlternateColorCodes('&',"&"+main.configM.colorcode+main.configM.everyone_text+ChatColor.getLastColors(sample)));
                }
                if (!pinged && main.configM.sound) {
                    ply.playSound(ply.getLocation(), main.configM.sound_type, main.configM.sound_volume, main.configM.sound_pitch);
                }
            }
            // The color flag picks highlighted or original text, while sounds have already played
            // either way.
            ply.sendMessage(String.format(e.getFormat(), e.getPlayer().getDisplayName(), main.configM.color ? msg : e.getMessage()));
        }
        Bukkit.getConsoleSender().sendMessage(String.format(e.getFormat(), e.getPlayer().getDisplayName(), e.getMessage()));
    }
}
