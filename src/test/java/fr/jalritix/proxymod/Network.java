/*
 * Runs the network as a child Java process and reads what it prints. run starts BungeeCord's main
 * with the plug-in jar, the test's folder and the server names, and feeds the lines as standard
 * input. It returns all output, errors included. assertShows finds the given texts in that output
 * in order.
 */
package fr.jalritix.proxymod;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertTrue;

/** The README's start command, in a folder of the test's, on the lines given: what it printed. */
final class Network {
	private Network() {
	}

	static String run(File folder, String servers, String... lines) throws Exception {
		List<String> command = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
				"-cp", "stubs/target/*" + File.pathSeparator + "stubs/target/lib/*",
				"net.md_5.bungee.BungeeCord", "target/ProxyMod.jar", folder.getPath()));
		command.addAll(Arrays.asList(servers.split(" ")));
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		try (Writer in = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8)) {
			// Closing standard input ends the main's read loop, which then exits, so reading the
			// output below ends.
			in.write(String.join("\n", lines) + "\n");
		}
		try (BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
			return out.lines().collect(Collectors.joining("\n", "", "\n"));
		}
	}

	/** Each text was printed, after the one before it. */
	static void assertShows(String out, String... texts) {
		int at = 0;
		for (String text : texts) {
			at = out.indexOf(text, at);
			assertTrue("no \"" + text + "\" in its place in:\n" + out, at >= 0);
			// Skipping past the match stops one printed line from satisfying two equal texts.
			at += text.length();
		}
	}
}
