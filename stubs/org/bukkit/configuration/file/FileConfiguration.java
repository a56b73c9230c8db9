// Stand-in for the Bukkit server API (not served by Maven Central): a plug-in's config.yml,
// read and written with SnakeYAML. A path such as "items.35.type" walks the nested maps.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class FileConfiguration {
	private final Map<Object, Object> values;
	private final Map<Object, Object> defaults;

	public FileConfiguration(File file, InputStream defaults) {
		Map<Object, Object> read = null;
		try (InputStream in = new FileInputStream(file)) {
			read = new Yaml().load(in);
		} catch (IOException e) {
			// a missing file holds no values
		} catch (YAMLException e) {
			// as on a real server, a file that is not valid YAML is logged and holds no values
			Logger.getLogger("Server").severe("Cannot load " + file + ": " + e.getMessage());
		}
		this.values = read == null ? new LinkedHashMap<Object, Object>() : read;
		this.defaults = new Yaml().load(defaults);
	}

	/** Returns this configuration, whose copyDefaults is its one option. */
	public FileConfiguration options() {
		return this;
	}

	/** With true, every default that the values lack becomes one of them, and is saved with them. */
	public FileConfiguration copyDefaults(boolean copy) {
		if (copy) {
			merge(values, defaults);
		}
		return this;
	}

	@SuppressWarnings("unchecked")
	private static void merge(Map<Object, Object> into, Map<Object, Object> from) {
		for (Map.Entry<Object, Object> entry : from.entrySet()) {
			Object own = into.get(entry.getKey());
			if (own == null) {
				into.put(entry.getKey(), entry.getValue());
			} else if (own instanceof Map && entry.getValue() instanceof Map) {
				merge((Map<Object, Object>) own, (Map<Object, Object>) entry.getValue());
			}
		}
	}

	/** The value at a dotted path, each part matched against a key's text (YAML's 35: is a number). */
	private Object get(String path) {
		Object node = values;
		for (String part : path.split("\\.")) {
			if (!(node instanceof Map)) {
				return null;
			}
			Object found = null;
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
				if (String.valueOf(entry.getKey()).equals(part)) {
					found = entry.getValue();
				}
			}
			node = found;
		}
		return node;
	}

	public boolean contains(String path) {
		return get(path) != null;
	}

	public String getString(String path, String def) {
		Object value = get(path);
		return value == null ? def : value.toString();
	}

	public boolean getBoolean(String path, boolean def) {
		Object value = get(path);
		return value instanceof Boolean ? (Boolean) value : def;
	}

	/** An empty list where the path holds no list. */
	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<String>();
		Object value = get(path);
		if (value instanceof List) {
			for (Object item : (List<?>) value) {
				list.add(String.valueOf(item));
			}
		}
		return list;
	}

	public void save(File file) throws IOException {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer out = new FileWriter(file)) {
			new Yaml(options).dump(values, out);
		}
	}
}
