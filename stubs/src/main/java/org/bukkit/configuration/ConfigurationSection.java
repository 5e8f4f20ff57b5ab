// Stand-in for the Bukkit server API: nested settings, reached by dotted paths.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {
	protected Map<String, Object> map = new LinkedHashMap<>();

	/** Every key, or every path below this section when deep, in file order, as a new set. */
	public Set<String> getKeys(boolean deep) {
		Set<String> keys = new LinkedHashSet<>();
		addKeys(keys, map, "", deep);
		return keys;
	}

	private static void addKeys(Set<String> keys, Map<?, ?> section, String prefix, boolean deep) {
		for (Map.Entry<?, ?> entry : section.entrySet()) {
			keys.add(prefix + entry.getKey());
			if (deep && entry.getValue() instanceof Map)
				addKeys(keys, (Map<?, ?>) entry.getValue(), prefix + entry.getKey() + ".", true);
		}
	}

	/**
	 * A path that names a section returns its raw Map here, where Bukkit returns a
	 * ConfigurationSection; an empty path returns null, where Bukkit returns the section itself.
	 */
	public Object get(String path) {
		Object value = map;
		for (String key : path.split("\\.")) {
			if (!(value instanceof Map))
				return null;
			value = ((Map<?, ?>) value).get(key);
		}
		return value;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<>();
		Object value = get(path);
		if (value instanceof List)
			for (Object item : (List<?>) value)
				list.add(String.valueOf(item));
		return list;
	}

	public double getDouble(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).doubleValue() : 0;
	}

	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	public boolean contains(String path) {
		return get(path) != null;
	}

	/**
	 * Returns nothing here, whereas Bukkit returns the new section.
	 */
	public void createSection(String path) {
		set(path, new LinkedHashMap<String, Object>());
	}

	/** Sets the value at the path, making the sections on the way; null removes it. */
	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		Map<String, Object> section = map;
		for (int i = 0; i < keys.length - 1; i++) {
			if (!(section.get(keys[i]) instanceof Map)) {
				if (value == null)
					return;
				section.put(keys[i], new LinkedHashMap<String, Object>());
			}
			section = (Map<String, Object>) section.get(keys[i]);
		}
		if (value == null)
			section.remove(keys[keys.length - 1]);
		else
			section.put(keys[keys.length - 1], value);
	}
}
