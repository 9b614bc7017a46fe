// Stand-in for the EzChat plug-in: a plug-in named EzChat whose config (plugins/EzChat/config.yml)
// holds the chat format that BaseChatFormatManager reads.
package me.fixeddev.ezchat;

import org.bukkit.plugin.java.JavaPlugin;

public class EzChat extends JavaPlugin {
}
