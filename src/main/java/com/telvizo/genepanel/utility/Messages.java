package com.telvizo.genepanel.utility;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The user-interface texts, read from messages.properties beside this class: lines {@code <id>=<text>} for the
 * numeric ids (BPMessageKeys names the 2000xx ones) and {@code <KEY>=<text>} for the string keys.
 */
public class Messages {

	private static Properties texts;

	private static synchronized Properties getTexts() {
		if (texts == null) {
			Properties properties = new Properties();
			try (InputStream in = Messages.class.getResourceAsStream("messages.properties")) {
				// A reader is used so the file is read as UTF-8 rather than ISO-8859-1, which
				// load(InputStream) uses.
				properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			// Assigned only after a full load, so a failed read is tried again on the next call.
			texts = properties;
		}
		return texts;
	}

	/**
	 * @return the text of the numeric message id, or the id itself when it has no text
	 */
	public static String getMessage(int id) {
		return getMessage(String.valueOf(id));
	}

	/**
	 * @return the text of the message key, or the key itself when it has no text
	 */
	public static String getMessage(String key) {
		// A missing key returns the key itself, so a missing text shows its id instead of failing.
		return getTexts().getProperty(key, key);
	}
}
