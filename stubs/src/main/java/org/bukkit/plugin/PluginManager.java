// Stand-in for the Bukkit API's PluginManager: the loaded plug-ins and their event handlers.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
    private final List<Handler> handlers = new ArrayList<>();

    private record Handler(Listener listener, Method method, EventHandler info) {
    }

    public void addPlugin(JavaPlugin plugin) {
        plugins.put(plugin.getName(), plugin);
    }

    public JavaPlugin getPlugin(String name) {
        return plugins.get(name);
    }

    /** Enables each plug-in; one that fails is reported and the others go on. */
    public void enablePlugins() {
        for (JavaPlugin plugin : plugins.values()) {
            try {
                plugin.enable();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    public Command getCommand(String name) {
        return plugins.values().stream().map(plugin -> plugin.getCommand(name))
            .filter(command -> command != null).findFirst().orElse(null);
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        // Only public methods are found here, and every handler gets each chat event; Bukkit also
        // finds non-public ones and matches the event type.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler info = method.getAnnotation(EventHandler.class);
            if (info != null) {
                handlers.add(new Handler(listener, method, info));
            }
        }
        handlers.sort(Comparator.comparing(handler -> handler.info().priority()));
    }

    /** Calls the handlers in priority order; an ignoreCancelled one is skipped once the event is cancelled. */
    public void callEvent(AsyncPlayerChatEvent event) {
        for (Handler handler : handlers) {
            if (handler.info().ignoreCancelled() && event.isCancelled()) {
                continue;
            }
            try {
                handler.method().invoke(handler.listener(), event);
            } catch (IllegalAccessException | InvocationTargetException e) {
                // Rethrown here; Bukkit logs a handler's error and goes on.
                throw new RuntimeException(e.getCause() == null ? e : e.getCause());
            }
        }
    }
}
