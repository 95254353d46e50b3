// Stand-in for the Bukkit server API, which no registry here serves.
package org.bukkit.plugin;

import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	private final JavaPlugin plugin;
	private final PrintStream out;
	private final Map<Method, Listener> handlers = new LinkedHashMap<>();

	public PluginManager(JavaPlugin plugin, PrintStream out) {
		this.plugin = plugin;
		this.out = out;
	}

	public JavaPlugin getPlugin(String name) {
		return plugin.name.equals(name) ? plugin : null;
	}

	public void registerEvents(Listener listener, JavaPlugin owner) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
				handlers.put(method, listener);
			}
		}
	}

	// Calls each handler that takes the event; one that throws is printed and the others still run.
	public void callEvent(Object event) {
		handlers.forEach((method, listener) -> {
			if (method.getParameterTypes()[0].isInstance(event)) {
				try {
					method.invoke(listener, event);
				} catch (InvocationTargetException | IllegalAccessException e) {
					out.println("Could not pass " + event.getClass().getSimpleName() + " to " + plugin.name + ": "
							+ (e.getCause() == null ? e : e.getCause()));
				}
			}
		});
	}
}
