// Stand-in for Bukkit 1.8.8's EventHandler.
package org.bukkit.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Bukkit's also has priority(), missing here.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface EventHandler {
	/** The stand-in server has no other plug-in to cancel an event first, so it calls every handler. */
	boolean ignoreCancelled() default false;
}
