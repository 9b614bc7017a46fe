/*
 * Cancels each chat event at LOW priority and passes per-player copies to formatChat, so that
 * highlighted names and the everyone text go through EzChat's formatting. The sender's copy
 * highlights other recipients' names, and each mentioned recipient's copy highlights their own
 * name. Highlights end with the sender's EzChat chat color, so the text after them returns to that
 * color.
 */
package me.sora819.playerping.compatibility;

import java.util.HashSet;

import me.fixeddev.ezchat.format.ChatFormatManager;
import me.fixeddev.ezchat.listener.AbstractChatListener;
import me.sora819.playerping.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

/**
 * Splits each chat event into separate events. Each mentioned player and the sender get their own
 * formatted copy. Everyone else shares one copy, sharedEvent.
 */
public class EzChatListener extends AbstractChatListener implements Listener{
    /**
     * Kept here to look up the sender's chat color that closes each highlight.
     */
    private final ChatFormatManager chatFormatManager;
    public Main main = (Main) Bukkit.getPluginManager().getPlugin("PlayerPing");

    public EzChatListener(ChatFormatManager chatFormatManager) {
        super(chatFormatManager);
        this.chatFormatManager = chatFormatManager;
    }

    @SuppressWarnings("deprecation")
    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void ezChat(AsyncPlayerChatEvent e){
        // ignoreCancelled skips events already cancelled; cancelling this one leaves delivery to
        // the copies built below.
        e.setCancelled(true);
        // sharedEvent delivers the plain message to everyone not handled individually below
        AsyncPlayerChatEvent sharedEvent = new AsyncPlayerChatEvent(true, e.getPlayer(), e.getMessage(), new HashSet<>(e.getRecipients()));

        // sharedEvent holds its own copy of the recipient set, so removing players from it does
        // not disturb this loop over the original set.
        for (Player ply: e.getRecipients()) {
            // Case-insensitive substring match, so a message containing "alexa" also mentions a
            // player named Alex.
            if (!e.getPlayer().equals(ply) && e.getMessage().toLowerCase().contains(ply.getName().toLowerCase())) {
			    // The first argument marks the copy as asynchronous, matching the event it came
			    // from.
			    AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(true, e.getPlayer(), e.getMessage(), new HashSet<>(e.getRecipients()));
                event.setCancelled(false);
                // Narrowed to the single mentioned player so the highlighted copy reaches only
                // them. Removing them from sharedEvent keeps them from also getting the plain copy.
                event.getRecipients().clear();
                event.getRecipients().add(ply);
                sharedEvent.getRecipients().remove(ply);
                String msg = event.getMessage();
                // With colorcode b, the text "hey alex" becomes "hey " + §b + "Alex" followed by
                // the sender's chat color.
                msg = msg.replaceAll("(?i)"+ply.getName(), ChatColor.translateAlternateColorCodes('&',"&"+main.configM.colorcode+ply.getName()+chatFormatManager.getChatFormatForPlayer(e.getPlayer()).getChatColor()));

                // Checked after the name replacement. The sound below plays for a mention whether
                // or not this is true.
                Boolean isEveryone = msg.toLowerCase().contains(main.configM.everyone_text) && 
                    main.configM.everyone && 
                    (!main.configM.everyone_need_permission || e.getPlayer().hasPermission(main.configM.everyone_permission));

                if (isEveryone) {
                    msg = msg.replaceAll("(?i)"+main.configM.everyone_text, ChatColor.translateAlternateColorCodes('&',"&"+main.configM.colorcode+main.configM.everyone_text+chatFormatManager.getChatFormatForPlayer(e.getPlayer()).getChatColor()));
                }
                
                if (main.configM.sound) { ply.playSound(ply.getLocation(), main.configM.sound_type, main.configM.sound_volume, main.configM.sound_pitch); }

                if (main.configM.color) { event.setMessage(msg); }
                formatChat(event);
            }

            // A separate if rather than an else, but the sender is excluded from the mention
            // branch above, so each recipient goes through at most one branch.
            if (e.getPlayer().equals(ply)) {
			    AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(true, e.getPlayer(), e.getMessage(), new HashSet<>(e.getRecipients()));
                event.setCancelled(false);
                event.getRecipients().clear();
                event.getRecipients().add(ply);
                sharedEvent.getRecipients().remove(ply);
                String msg = event.getMessage();

                Boolean isEveryone = msg.toLowerCase().contains(main.configM.everyone_text) && 
                    main.configM.everyone && 
                    (!main.configM.everyone_need_permission || e.getPlayer().hasPermission(main.configM.everyone_permission));

                if (isEveryone) {
                    msg = msg.replaceAll("(?i)"+main.configM.everyone_text, ChatColor.translateAlternateColorCodes('&',"&"+main.configM.colorcode+main.configM.everyone_text+chatFormatManager.getChatFormatForPlayer(e.getPlayer()).getChatColor()));
                    // The sender hears the sound only when the everyone text applies.
                    if (main.configM.sound) { ply.playSound(ply.getLocation(), main.configM.sound_type, main.configM.sound_volume, main.configM.sound_pitch); }
                }

                // Every other recipient's name is highlighted in the sender's copy, whether or not
                // that recipient was matched above.
                for (Player p: e.getRecipients()) {
                    if (!ply.equals(p)) {
                        msg = msg.replaceAll("(?i)"+p.getName(), ChatColor.translateAlternateColorCodes('&',"&"+main.configM.colorcode+p.getName()+chatFormatManager.getChatFormatForPlayer(e.getPlayer()).getChatColor()));
                    }
                }
                if (main.configM.color) { event.setMessage(msg); }
                formatChat(event);
            }
        }

        // By this point sharedEvent holds only recipients who were neither mentioned nor the sender.
        // All of them hear the sound, if it is on, when the everyone text applies.
        if (sharedEvent.getMessage().toLowerCase().contains(main.configM.everyone_text) && 
            main.configM.everyone && 
            (!main.configM.everyone_need_permission || e.getPlayer().hasPermission(main.configM.everyone_permission))
        ) {
            String msg = sharedEvent.getMessage();
            
            // replace matches everyone_text literally and case-sensitively, so only occurrences
            // written exactly as configured are highlighted in this copy.
            msg = msg.replace(main.configM.everyone_text, ChatColor.translateAlternateColorCodes('&',
            "&"+main.configM.colorcode+main.configM.everyone_text+chatFormatManager.getChatFormatForPlayer(sharedEvent.getPlayer()).getChatColor()));
            
            // Each remaining recipient hears the sound once.
            for (Player p: sharedEvent.getRecipients()) {
                if (main.configM.sound) { p.playSound(p.getLocation(), main.configM.sound_type, main.configM.sound_volume, main.configM.sound_pitch); }
            }

            if (main.configM.color) { sharedEvent.setMessage(msg); }
        }
        sharedEvent.setCancelled(false);
        // Called even when every recipient was handled above, in which case sharedEvent has no
        // recipients.
        formatChat(sharedEvent);
    }

}
