// Stand-in for a Bukkit Minecraft server, with no world or network: it runs the plug-ins in
// plugins/ and takes console lines (join, chat, commands; see README) from standard input.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final File plugins;
    private final PrintStream out;
    private final CommandSender console;

    public Server(File folder, PrintStream out) {
        this.plugins = new File(folder, "plugins");
        this.out = out;
        this.console = new CommandSender() {
            @Override
            public void sendMessage(String message) {
                out.println(message);
            }

            @Override
            public boolean hasPermission(String permission) {
                return true;
            }
        };
        Bukkit.server = this;
    }

    public static void main(String[] args) throws Exception {
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
        Server server = new Server(new File("."), out);
        File[] jars = server.plugins.listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            server.load(jar);
        }
        server.getPluginManager().enablePlugins();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            try {
                server.dispatch(line);
            } catch (RuntimeException e) {
                e.printStackTrace(out);
            }
        }
    }

    public void load(File jar) throws Exception {
        pluginManager.addPlugin(JavaPlugin.load(jar, plugins, this));
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    /** Runs one console line. */
    public void dispatch(String line) {
        line = line.trim();
        String[] words = line.split(" +");
        if (words[0].equals("join") && words.length > 1) {
            players.put(words[1], new Player(words[1], Set.copyOf(Arrays.asList(words).subList(2, words.length)), out));
        }
        else if (words[0].equals("chat") && words.length > 2) {
            if (players.containsKey(words[1])) {
                chat(players.get(words[1]), line.split(" +", 3)[2]);
            }
            else {
                out.println("No player " + words[1] + " is online");
            }
        }
        else if (!words[0].isEmpty()) {
            command(console, line);
        }
    }

    /** Fires the chat event; unless a handler cancelled it, sends the formatted line to each recipient and the console. */
    private void chat(Player player, String text) {
        if (text.startsWith("/")) {
            command(player, text.substring(1));
            return;
        }
        // Fired with async false on the calling thread, unlike Bukkit, where a player's chat event
        // is normally asynchronous.
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(false, player, text, new LinkedHashSet<>(players.values()));
        pluginManager.callEvent(event);
        if (!event.isCancelled()) {
            String formatted = String.format(event.getFormat(), player.getDisplayName(), event.getMessage());
            event.getRecipients().forEach(recipient -> recipient.sendMessage(formatted));
            console.sendMessage(formatted);
        }
    }

    private void command(CommandSender sender, String line) {
        String[] words = line.split(" +");
        Command command = pluginManager.getCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command: " + words[0]);
        }
        else {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }
}
