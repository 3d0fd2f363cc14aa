// Stand-in for the BungeeCord proxy, which no registry serves, and for the network behind it. The real
// bungeecord-api PluginManager loads and enables the jars of FOLDER/proxy/plugins; each game server named on the
// command line is a CraftServer stand-in in FOLDER/NAME, in a class loader of its own that holds the plug-in's jar,
// as if it ran in a process of its own. The lines typed on standard input play the players (see the README). Each
// API type is answered by the public method of the same name and parameters of a class here; the API members that
// nothing here calls throw UnsupportedOperationException.
package net.md_5.bungee;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.logging.Logger;

import net.bytebuddy.ByteBuddy;
import net.bytebuddy.implementation.InvocationHandlerAdapter;
import net.bytebuddy.matcher.ElementMatchers;
import net.md_5.bungee.api.ProxyConfig;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.PluginMessageEvent;
import net.md_5.bungee.api.event.TabCompleteEvent;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.plugin.PluginManager;
import net.md_5.bungee.api.scheduler.ScheduledTask;
import net.md_5.bungee.api.scheduler.TaskScheduler;
import net.md_5.bungee.event.EventBus;

import org.yaml.snakeyaml.Yaml;

public class BungeeCord {
	/** The one thread that runs the typed lines and every scheduled task of the proxy and the game servers. */
	final ScheduledExecutorService main = Executors.newSingleThreadScheduledExecutor();
	final Map<String, UserConnection> players = new LinkedHashMap<>();
	final Map<String, BungeeServerInfo> servers = new HashMap<>();
	private final Set<String> channels = new HashSet<>();
	private final Logger logger = Logger.getLogger("BungeeCord");
	private final File pluginsFolder;
	private final PluginManager pluginManager;
	private final TaskScheduler scheduler = of(TaskScheduler.class, this);
	private final ProxyConfig config = of(ProxyConfig.class, this);
	private int joins;

	BungeeCord(File folder) {
		pluginsFolder = new File(folder, "plugins");
		ProxyServer.setInstance(of(ProxyServer.class, this));
		pluginManager = new PluginManager(ProxyServer.getInstance(), new Yaml(), new EventBus(logger), null); // no library loader: ProxyMod asks for no libraries
	}

	/** Arguments: the plug-in's jar, the network's folder, then the names of the game servers. */
	public static void main(String[] args) throws Exception {
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
		File jar = new File(args[0]);
		File folder = new File(args[1]);
		BungeeCord bungee = new BungeeCord(new File(folder, "proxy"));
		copy(jar, bungee.pluginsFolder);
		bungee.pluginManager.detectPlugins(bungee.pluginsFolder);
		bungee.pluginManager.loadPlugins();
		bungee.pluginManager.enablePlugins();
		for (int i = 2; i < args.length; i++) {
			bungee.servers.put(args[i], new BungeeServerInfo(args[i], bungee.startServer(args[i], new File(folder, args[i]), jar)));
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null; ) {
			String typed = line;
			System.out.println("> " + typed);
			if (typed.startsWith("wait ")) {
				Thread.sleep((long) (Double.parseDouble(typed.substring(5)) * 1000));
			} else if (!typed.trim().isEmpty()) {
				try {
					bungee.main.submit(() -> bungee.type(typed)).get();
				} catch (ExecutionException e) {
					System.out.println("Error: " + e.getCause());
				}
			}
		}
		System.exit(0);
	}

	private static File copy(File jar, File plugins) throws IOException {
		plugins.mkdirs();
		File copy = new File(plugins, jar.getName());
		Files.copy(jar.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
		return copy;
	}

	/** A game server: the plug-in's jar and this class path, in a class loader that shares nothing with the others. */
	@SuppressWarnings("unchecked")
	private Consumer<Object[]> startServer(String name, File folder, File jar) throws IOException, ReflectiveOperationException {
		List<URL> urls = new ArrayList<>();
		urls.add(copy(jar, new File(folder, "plugins")).toURI().toURL());
		for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
			urls.add(new File(entry).toURI().toURL());
		}
		ClassLoader loader = new URLClassLoader(urls.toArray(new URL[0]), ClassLoader.getSystemClassLoader().getParent());
		Consumer<Object[]> toProxy = this::fromServer;
		return (Consumer<Object[]>) loader.loadClass("org.bukkit.craftbukkit.v1_8_R3.CraftServer")
				.getConstructor(String.class, File.class, Consumer.class, ScheduledExecutorService.class)
				.newInstance(name, folder, toProxy, main);
	}

	/** A game server's player sent {player, channel, bytes}: the proxy gets it from that server. */
	private void fromServer(Object[] message) {
		UserConnection user = players.get(((String) message[0]).toLowerCase());
		pluginManager.callEvent(new PluginMessageEvent(user.server.server, user.api, (String) message[1], (byte[]) message[2]));
	}

	private void type(String line) {
		String[] words = line.split(" +");
		if (words[0].equals("join")) {
			UserConnection user = new UserConnection(this, words[1], words.length > 3 && words[3].equals("mod"), joins++);
			players.put(user.name.toLowerCase(), user);
			user.connect(servers.get(words[2]).info);
			return;
		}
		UserConnection user = players.get(words[0].toLowerCase());
		if (user == null) {
			System.out.println(words[0] + " is not online");
			return;
		}
		String rest = line.substring(words[0].length() + 1);
		if (words[1].startsWith("/")) {
			// a command of the proxy first, as BungeeCord does, else one of the player's game server
			String command = rest.substring(1);
			if (!pluginManager.dispatchCommand(user.api, command)) {
				user.server.game.accept(new Object[] {"cmd", user.name, command});
			}
		} else if (words[1].equals("server")) {
			user.connect(servers.get(words[2]).info);
		} else if (words[1].equals("tab")) {
			TabCompleteEvent event = pluginManager.callEvent(new TabCompleteEvent(user.api, user.server.server, rest.substring(4), new ArrayList<>()));
			System.out.println("[" + user.name + " tab] " + event.getSuggestions());
		} else {
			if (words[1].equals("quit")) {
				players.remove(user.name.toLowerCase());
			}
			words[0] = words[1];
			words[1] = user.name;
			user.server.game.accept(words);
		}
	}

	/** An object of the API's type whose abstract members call the same public method of impl. */
	static <T> T of(Class<T> type, Object impl) {
		try {
			return new ByteBuddy().subclass(type).method(ElementMatchers.isAbstract()).intercept(InvocationHandlerAdapter.of((proxy, method, args) -> {
				try {
					return impl.getClass().getMethod(method.getName(), method.getParameterTypes()).invoke(impl, args);
				} catch (NoSuchMethodException e) {
					throw new UnsupportedOperationException(method.toString());
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
			})).make().load(type.getClassLoader()).getLoaded().getConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	public Logger getLogger() {
		return logger;
	}

	public Collection<ProxiedPlayer> getPlayers() {
		List<ProxiedPlayer> online = new ArrayList<>();
		for (UserConnection user : players.values()) {
			online.add(user.api);
		}
		return online;
	}

	public ProxiedPlayer getPlayer(String name) {
		UserConnection user = players.get(name.toLowerCase());
		return user == null ? null : user.api;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public File getPluginsFolder() {
		return pluginsFolder;
	}

	public void registerChannel(String channel) {
		channels.add(channel);
	}

	public Collection<String> getChannels() {
		return channels;
	}

	public TaskScheduler getScheduler() {
		return scheduler;
	}

	/** TaskScheduler: runs the task once, after its delay, on the main thread. */
	public ScheduledTask schedule(Plugin owner, Runnable task, long delay, TimeUnit unit) {
		main.schedule(() -> {
			try {
				task.run();
			} catch (RuntimeException e) {
				e.printStackTrace(System.out);
			}
		}, delay, unit);
		return null;
	}

	public ProxyConfig getConfig() {
		return config;
	}

	/** ProxyConfig: as BungeeCord's config.yml has it by default. */
	public boolean isLogCommands() {
		return false;
	}

	public Collection<String> getDisabledCommands() {
		return Collections.emptySet();
	}
}
