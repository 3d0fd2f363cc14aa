// Stand-in for a Spigot 1.8.8 game server (CraftBukkit), which no registry serves. The proxy stand-in
// (net.md_5.bungee.BungeeCord) starts each one in a class loader of its own that holds the plug-in's jar, and hands
// it, as an Object[] whose first element says what: "join" NAME MODERATOR ADDRESS SPAWN, "data" CHANNEL BYTES, and
// the typed lines of its players: "quit", "cmd" (a command line), "hold", "click", "move", "break", "place", "drop"
// and "pickup", each followed by the player's name and the line's arguments. It has one world, named after it.
package org.bukkit.craftbukkit.v1_8_R3;

import java.io.File;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_8_R3.scoreboard.CraftTeam;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.plugin.messaging.PluginMessageListener;
import org.bukkit.plugin.messaging.PluginMessageListenerRegistration;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;
import org.bukkit.scoreboard.Team;
import org.yaml.snakeyaml.Yaml;

public class CraftServer implements Server, World, PluginManager, Messenger, ScoreboardManager, Scoreboard, BukkitScheduler, Consumer<Object[]> {
	private final String name;
	private final Consumer<Object[]> proxy;
	private final ScheduledExecutorService main;
	private final List<Player> players = new CopyOnWriteArrayList<>();
	private final Map<Method, Listener> handlers = new LinkedHashMap<>();
	private final Map<String, PluginMessageListener> incoming = new HashMap<>();
	private final Set<String> outgoing = new HashSet<>();
	private final Map<String, Team> teams = new HashMap<>();
	private final JavaPlugin plugin;
	private int tasks;

	/** Loads and enables the plug-in of plugin.yml; what its players send on plug-in channels goes to proxy as {player, channel, bytes}. */
	public CraftServer(String name, File folder, Consumer<Object[]> proxy, ScheduledExecutorService main) throws ReflectiveOperationException {
		this.name = name;
		this.proxy = proxy;
		this.main = main;
		Bukkit.setServer(this);
		Map<String, Object> description = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
		plugin = (JavaPlugin) getClass().getClassLoader().loadClass((String) description.get("main")).newInstance();
		plugin.init(description, new File(folder, "plugins/" + description.get("name")));
		plugin.onEnable();
	}

	@Override
	public void accept(Object[] a) {
		if (a[0].equals("data")) {
			PluginMessageListener listener = incoming.get(a[1]);
			if (listener != null && !players.isEmpty()) {
				listener.onPluginMessageReceived((String) a[1], players.get(0), (byte[]) a[2]);
			}
			return;
		}
		if (a[0].equals("join")) {
			int spawn = (Integer) a[4];
			join(new CraftPlayer(this, (String) a[1], (Boolean) a[2], (InetSocketAddress) a[3], new Location(this, 3 * spawn, 64, 4 * spawn)));
			return;
		}
		CraftPlayer p = (CraftPlayer) getPlayer((String) a[1]);
		switch ((String) a[0]) {
		case "quit":
			quit(p);
			break;
		case "cmd":
			if (!dispatchCommand(p, (String) a[2])) {
				p.sendMessage("Unknown command. Type \"/help\" for help.");
			}
			break;
		case "hold":
			p.getInventory().setHeldItemSlot(Integer.parseInt((String) a[2]));
			break;
		case "click":
			callEvent(a.length > 2 ? new PlayerInteractAtEntityEvent(p, getPlayer((String) a[2])) : new PlayerInteractEvent(p, Action.RIGHT_CLICK_AIR, p.getItemInHand()));
			break;
		case "move":
			if (done(a, new PlayerMoveEvent(p))) {
				p.teleport(new Location(this, Double.parseDouble((String) a[2]), Double.parseDouble((String) a[3]), Double.parseDouble((String) a[4])));
			}
			break;
		case "break":
			done(a, new BlockBreakEvent(p));
			break;
		case "place":
			done(a, new BlockPlaceEvent(p));
			break;
		case "drop":
			done(a, new PlayerDropItemEvent(p));
			break;
		case "pickup":
			done(a, new PlayerPickupItemEvent(p));
			break;
		default:
			System.out.println("Unknown action " + a[0]);
		}
	}

	/** Calls a player's cancellable event and prints what became of it. */
	private boolean done(Object[] a, PlayerEvent event) {
		callEvent(event);
		System.out.println(a[1] + " " + a[0] + (event.isCancelled() ? ": cancelled" : ": done"));
		return !event.isCancelled();
	}

	private void join(CraftPlayer p) {
		players.add(p);
		System.out.println(p.getName() + " joined " + name + " at " + p.getLocation());
		PlayerJoinEvent event = new PlayerJoinEvent(p, "§e" + p.getName() + " joined the game.");
		callEvent(event);
		broadcast(event.getJoinMessage());
	}

	private void quit(CraftPlayer p) {
		PlayerQuitEvent event = new PlayerQuitEvent(p, "§e" + p.getName() + " left the game.");
		callEvent(event);
		players.remove(p);
		p.getHandle().playerConnection.disconnect("Quit");
		System.out.println(p.getName() + " left " + name);
		broadcast(event.getQuitMessage());
	}

	private void broadcast(String message) {
		if (message != null) {
			for (Player p : players) {
				p.sendMessage(message);
			}
		}
	}

	public void sendPluginMessage(Player source, String channel, byte[] message) {
		if (!outgoing.contains(channel)) {
			throw new IllegalArgumentException("Channel " + channel + " is not registered as outgoing");
		}
		proxy.accept(new Object[] {source.getName(), channel, message});
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public Collection<? extends Player> getOnlinePlayers() {
		// The live, modifiable list is returned here, where CraftBukkit hands out an unmodifiable
		// view.
		return players;
	}

	@Override
	public Player getPlayer(String name) {
		// Only an exact, case-insensitive name matches here, while Bukkit's getPlayer(String) also
		// returns the closest player whose name starts with the given text.
		for (Player p : players) {
			if (p.getName().equalsIgnoreCase(name)) {
				return p;
			}
		}
		return null;
	}

	@Override
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.split(" ");
		// Only the plug-in's own commands are known here, while Bukkit also dispatches built-in
		// commands and those of other plug-ins.
		PluginCommand command = plugin.getCommand(words[0]);
		if (command == null) {
			return false;
		}
		command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		return true;
	}

	@Override
	public PluginManager getPluginManager() {
		return this;
	}

	@Override
	public Messenger getMessenger() {
		return this;
	}

	@Override
	public ScoreboardManager getScoreboardManager() {
		return this;
	}

	@Override
	public BukkitScheduler getScheduler() {
		return this;
	}

	@Override
	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class)) {
				handlers.put(method, listener);
			}
		}
	}

	@Override
	public void callEvent(Event event) {
		// Handlers run in registration order, and the priority and ignoreCancelled of
		// @EventHandler are not honoured here, unlike Bukkit.
		handlers.forEach((method, listener) -> {
			if (method.getParameterTypes()[0].isInstance(event)) {
				try {
					method.invoke(listener, event);
				} catch (ReflectiveOperationException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public Plugin getPlugin(String name) {
		return plugin.getName().equals(name) ? plugin : null;
	}

	@Override
	public PluginMessageListenerRegistration registerIncomingPluginChannel(Plugin plugin, String channel, PluginMessageListener listener) {
		incoming.put(channel, listener);
		// Gives null here, unlike Bukkit, which returns the listener's registration.
		return null;
	}

	@Override
	public void registerOutgoingPluginChannel(Plugin plugin, String channel) {
		outgoing.add(channel);
	}

	@Override
	public Scoreboard getMainScoreboard() {
		return this;
	}

	@Override
	public Team getTeam(String name) {
		return teams.get(name);
	}

	@Override
	public Team registerNewTeam(String name) {
		// An existing team of that name is replaced here, where Bukkit throws
		// IllegalArgumentException.
		Team team = new CraftTeam(name);
		teams.put(name, team);
		return team;
	}

	/** A tick is 50 ms; the task runs on the network's one main thread. */
	@Override
	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		// A task that throws is dropped silently by the executor here, where Bukkit logs the
		// exception.
		main.schedule(task, delay * 50, TimeUnit.MILLISECONDS);
		return ++tasks;
	}
}
