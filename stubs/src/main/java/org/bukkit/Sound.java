// Stand-in for the Bukkit API's Sound: the game's sound names, here the ones this project uses.
package org.bukkit;

public enum Sound {
    BLOCK_NOTE_BLOCK_PLING
}
