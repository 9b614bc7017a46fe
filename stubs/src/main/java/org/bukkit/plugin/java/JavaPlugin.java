// Stand-in for the Bukkit API's JavaPlugin: a plug-in loaded from a jar (or classes folder) that
// holds its plugin.yml, with its config in plugins/<name>/config.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {
    private URLClassLoader loader;
    private Map<String, Object> description;
    private final Map<String, Command> commands = new HashMap<>();
    private Server server;
    private File configFile;
    private FileConfiguration config;
    private boolean enabled;

    /** Reads plugin.yml from the jar or folder and creates its main class, not yet enabled. */
    @SuppressWarnings("unchecked")
    public static JavaPlugin load(File jar, File pluginsFolder, Server server) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, JavaPlugin.class.getClassLoader());
        Map<String, Object> description = read(loader.findResource("plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.loader = loader;
        plugin.description = description;
        plugin.server = server;
        plugin.configFile = new File(new File(pluginsFolder, plugin.getName()), "config.yml");
        Map<String, Map<String, Object>> commands = (Map<String, Map<String, Object>>) description.get("commands");
        if (commands != null) {
            // A command without usage gets the text null here, where Bukkit uses /name; no
            // executor is set, where Bukkit falls back to the plug-in itself.
            commands.forEach((name, command) -> plugin.commands.put(name, new Command(String.valueOf(command.get("usage")))));
        }
        return plugin;
    }

    private static Map<String, Object> read(URL url) throws IOException {
        try (InputStream in = url.openStream()) {
            return new Yaml().load(in);
        }
    }

    public String getName() {
        return (String) description.get("name");
    }

    /** Enables the plug-ins named in softdepend first, then this one, once. */
    public void enable() {
        if (enabled) {
            return;
        }
        enabled = true;
        for (Object name : (List<?>) description.getOrDefault("softdepend", List.of())) {
            JavaPlugin plugin = server.getPluginManager().getPlugin(name.toString());
            if (plugin != null) {
                plugin.enable();
            }
        }
        onEnable();
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public Server getServer() {
        return server;
    }

    public Command getCommand(String name) {
        return commands.get(name);
    }

    /** Copies the jar's config.yml to the data folder when no config file is there. */
    public void saveDefaultConfig() {
        if (configFile.exists()) {
            return;
        }
        try (InputStream in = loader.findResource("config.yml").openStream()) {
            Files.createDirectories(configFile.getParentFile().toPath());
            Files.copy(in, configFile.toPath());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public void reloadConfig() {
        try {
            // No defaults from the jar's config.yml are attached, unlike Bukkit, so a missing key
            // reads as null, false or 0.
            config = new FileConfiguration(configFile.exists() ? read(configFile.toURI().toURL()) : null);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }
}
