/*
 * Loads the plugin's config.yml into public fields that the listeners and the reload command read
 * directly. The constructor loads once, and reloadConfig is called again by the reload command to
 * refresh every field in place.
 */
package me.sora819.playerping;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.configuration.file.FileConfiguration;

public class ConfigManager {
    public Main main = (Main) Bukkit.getPluginManager().getPlugin("PlayerPing");
    public FileConfiguration config;

    public String prefix;
    public String reloadmsg;
    public String error;
    public String no_permission;
    public boolean enabled;
    public boolean sound;
    public Sound sound_type;
    public Float sound_volume;
    public Float sound_pitch;
    public boolean color;
    /**
     * A single color code appended after '&', so the value e produces &e before translation.
     */
    public String colorcode;
    public boolean everyone;
    public String everyone_text;
    public boolean everyone_need_permission;
    public String everyone_permission;

    public ConfigManager() {
        reloadConfig();
    }

    public void reloadConfig() {
        // Writes the bundled config only when no file exists, then rereads it from disk so edits
        // made since the last load are picked up.
        this.main.saveDefaultConfig();
        this.main.reloadConfig();
        this.config = this.main.getConfig();

        this.prefix = config.getString("prefix");
        this.reloadmsg = config.getString("reloadmsg");
        this.error = config.getString("error");
        this.no_permission = config.getString("no_permission");
        // The chat_mention key is checked only when the plugin is enabled, so reloading does not
        // add or remove the chat listener.
        this.enabled = config.getBoolean("chat_mention");
        this.sound = config.getBoolean("sound");
        // A missing key or an unknown sound name throws here, which leaves the fields above
        // already updated and the ones below unchanged.
        this.sound_type = Sound.valueOf(config.getString("sound_type").toUpperCase());
        // Stored as floats because Player.playSound takes float volume and pitch.
        this.sound_volume = (float)config.getDouble("sound_volume");
        this.sound_pitch = (float)config.getDouble("sound_pitch");
        this.color = config.getBoolean("color");
        this.colorcode = config.getString("colorcode");
        this.everyone = config.getBoolean("everyone");
        this.everyone_text = config.getString("everyone_text");
        this.everyone_need_permission = config.getBoolean("everyone_need_permission");
        this.everyone_permission = config.getString("everyone_permission");
    }

    public String colorize(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }
}
