// Stand-in for the game server (stubs/): it loads a plug-in through its plugin.yml, enables it,
// delivers events to registered listeners, keeps the online players and logs through log4j-core.
package org.bukkit.craftbukkit.v1_16_R3;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.config.Configurator;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;

public class CraftServer implements Server, PluginManager, ConsoleCommandSender {
    private static final Logger LOGGER = LogManager.getLogger("Server");

    public final CraftWorld world = new CraftWorld();
    private final Map<String, CraftPlayer> players = new LinkedHashMap<>();
    private final List<Object[]> handlers = new ArrayList<>();
    /** What reached the console through the console sender. */
    public final List<String> console = new ArrayList<>();

    public CraftServer() {
        Configurator.setRootLevel(Level.INFO);
        // Each new server replaces the last one; Bukkit's own setServer refuses a second server.
        Bukkit.setServer(this);
    }

    /** Reads plugin.yml from the class path, creates its main class and enables it. */
    public Plugin loadPlugin() throws IOException, ReflectiveOperationException {
        Map<String, String> description = new LinkedHashMap<>();
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
            if (in == null) {
                throw new IOException("plugin.yml not found");
            }
            // Lines are split at their first colon instead of being parsed as YAML as Bukkit does,
            // so quoted values keep quotes and indented lines become top-level keys.
            for (String line : new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8)).lines().toList()) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    description.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
                }
            }
        }
        Plugin plugin = (Plugin) Class.forName(description.get("main")).getDeclaredConstructor().newInstance();
        String name = description.get("name") + " v" + description.get("version");
        LOGGER.info("[{}] Enabling {}", description.get("name"), name);
        plugin.onEnable();
        LOGGER.info("[{}] {} enabled", description.get("name"), name);
        return plugin;
    }

    public CraftPlayer join(String name) {
        CraftPlayer player = new CraftPlayer(name, new Location(world, 0, 64, 0));
        players.put(name, player);
        LOGGER.info("{} joined the game", name);
        callEvent(new PlayerJoinEvent(player));
        return player;
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods, inherited ones included, are found; Bukkit's loader also registers
        // the listener class's own non-public handlers.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                    && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                handlers.add(new Object[] {listener, method});
            }
        }
    }

    /** Hands the event to every listener method that takes it; a failing listener is logged. */
    public <T extends Event> T callEvent(T event) {
        // Listeners run in registration order; Bukkit orders them by their EventHandler priority.
        for (Object[] handler : handlers) {
            Method method = (Method) handler[1];
            if (method.getParameterTypes()[0].isInstance(event)) {
                try {
                    method.invoke(handler[0], event);
                } catch (InvocationTargetException e) {
                    LOGGER.error("Could not pass event " + event.getClass().getSimpleName(), e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return event;
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public Collection<CraftPlayer> getOnlinePlayers() {
        return players.values();
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return this;
    }

    @Override
    public void sendMessage(String message) {
        console.add(message);
        LOGGER.info(message);
    }
}
