// Stand-in for Minecraft 1.8.8's server (NMS) IChatBaseComponent: a chat text, read from its JSON.
package net.minecraft.server.v1_8_R3;

import com.google.gson.JsonParser;

public interface IChatBaseComponent {
	String getText();

	class ChatSerializer {
		/**
		 * Keeps only the top-level "text"; Minecraft's serializer also keeps styles and extra
		 * parts.
		 */
		public static IChatBaseComponent a(String json) {
			String text = JsonParser.parseString(json).getAsJsonObject().get("text").getAsString();
			return () -> text;
		}
	}
}
