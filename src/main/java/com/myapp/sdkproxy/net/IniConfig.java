/*
 * Parses INI-style text into named sections of key/value pairs, kept in insertion order. Lines
 * before any header go into the section ".", and getValue falls back to that section when a key is
 * missing from the requested one. The constructor passes the current section name from one
 * parseLine call to the next.
 */
package com.myapp.sdkproxy.net;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;

public class IniConfig {
	private Map<String, Map<String, String>> sections = new LinkedHashMap<String, Map<String, String>>();

	public IniConfig(String content) {
		Map<String, String> valueMap = new LinkedHashMap<String, String>();
		String section = ".";
		sections.put(".", valueMap);
		// CRLF splits into two pieces with an empty one between them, and parseLine skips the
		// empty piece.
		String ss[] = content.split("[\r\n]");
		for (String s : ss) {
			section = parseLine(section, s.trim());
		}
	}

	/**
	 * Returns the section that the following lines belong to.
	 */
	private String parseLine(String section, String s) {
		s = s.trim();
		if (s.length() == 0 || s.startsWith("#")) {
			return section;
		}
		if (s.matches("\\[.*\\]")) {
			// For example, "[net]" gives the name "net". A header naming a section other than the
			// current one gets a new empty map, which replaces any keys read earlier under that
			// name.
			String name = s.replaceFirst("\\[(.*)\\]", "$1").trim();
			if (!section.equals(name)) {
				sections.put(name, new LinkedHashMap<String, String>());
			}
			section = name;
			return section;
		}
		// Lines with no '=' are ignored.
		if (!s.matches(".*=.*")) {
			return section;
		}
		// The line is split at its first '=', so "url=a=b" gives the key "url" and the value
		// "a=b".
		int i = s.indexOf('=');
		String key = s.substring(0, i).trim();
		String value = s.substring(i + 1).trim();
		Map<String, String> valueMap = sections.get(section);
		valueMap.put(key, value);
		return section;
	}

	/**
	 * An empty or null section means ".". If the section exists but lacks the key, the value from
	 * "." is used. An unknown section returns null with no fallback.
	 */
	public String getValue(String section, String key) {
		if (section == null || section.length() == 0) {
			section = ".";
		}
		if (sections.containsKey(section)) {
			Map<String, String> m = null;
			if (sections.get(section).containsKey(key)) {
				m = sections.get(section);
			} else if (!section.equals(".") && sections.get(".").containsKey(key)) {
				m = sections.get(".");
			} else {
				return null;
			}
			return m.get(key);
		} else {
			return null;
		}
	}

	/**
	 * Returns the stored map itself, so changing it changes this config.
	 */
	public Map<String, String> getSection(String section) {
		if (sections.containsKey(section)) {
			return sections.get(section);
		} else {
			return null;
		}
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		for (Entry<String, Map<String, String>> entry : sections.entrySet()) {
			// The root section is written out as "[.]".
			sb.append("[" + entry.getKey() + "]\r\n");
			Map<String, String> valueMap = entry.getValue();
			for (Entry<String, String> e : valueMap.entrySet()) {
				sb.append(e.getKey() + " = " + e.getValue() + "\r\n");
			}
			sb.append("\r\n");
		}
		return sb.toString();
	}

}
