// Stand-in for the Bukkit server API: settings read from YAML; a missing or empty file gives none.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
	public static YamlConfiguration loadConfiguration(File file) {
		try (Reader reader = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
			return loadConfiguration(reader);
		} catch (IOException e) {
			return new YamlConfiguration();
		}
	}

	public static YamlConfiguration loadConfiguration(Reader reader) {
		YamlConfiguration configuration = new YamlConfiguration();
		// Malformed YAML throws here, whereas Bukkit logs the error and returns an empty
		// configuration.
		Object data = new Yaml().load(reader);
		if (data instanceof Map)
			configuration.map = withStringKeys((Map<?, ?>) data);
		return configuration;
	}

	private static Map<String, Object> withStringKeys(Map<?, ?> data) {
		Map<String, Object> map = new LinkedHashMap<>();
		for (Map.Entry<?, ?> entry : data.entrySet()) {
			Object value = entry.getValue();
			map.put(String.valueOf(entry.getKey()), value instanceof Map ? withStringKeys((Map<?, ?>) value) : value);
		}
		return map;
	}
}
