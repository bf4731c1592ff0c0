package com.telvizo.framework.command;

import java.util.HashMap;
import java.util.Map;

/**
 * Values a command reads (its parameters) and writes (its outcome).
 */
public class CommandContext {

	private final Map<Object, Object> values;

	/**
	 * @param params
	 *            - the command's parameters, copied
	 */
	public CommandContext(Map<Object, Object> params) {
		// The copy keeps the caller's map apart from the command's writes. A null map throws
		// NullPointerException.
		values = new HashMap<Object, Object>(params);
	}

	/**
	 * The value kept under the key, or null.
	 */
	public Object get(String key) {
		return values.get(key);
	}

	/**
	 * Keeps a value under the key.
	 */
	public void put(String key, Object value) {
		values.put(key, value);
	}
}
