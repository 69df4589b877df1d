/*
 * Loads a properties file once in the constructor and keeps its path, so save overwrites that same
 * file; a failed load throws before the path is stored.
 */
package com.rallevik.commons.utility.io;

import com.rallevik.commons.utility.debug.Debugger;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Properties;

public class ConfigFile {
	private final Properties m_props = new Properties();
	private String m_configPathName;

	public ConfigFile(String configPathName) throws IOException {
		try (FileInputStream in = new FileInputStream(configPathName)) { m_props.load(in); }
		m_configPathName = configPathName;
	}

	public Properties getProperties() {
		return m_props;
	}

	public String getProperty(String key) {
		return m_props.getProperty(key);
	}

	public boolean isHasProperty(String key) {
		return m_props.containsKey(key);
	}

	public void removeProperty(String key) {
		m_props.remove(key);
	}

	public void addProperty(String key, String value) {
		m_props.put(key, value);
	}

	public void setProperty(String key, String value) {
		// Unlike addProperty, this only changes a key that already exists: setProperty("port",
		// "80") with no "port" key does nothing.
		if (m_props.getProperty(key) != null)
			m_props.setProperty(key, value);
	}

	public void save(String header) throws IOException {
		try (FileOutputStream out = new FileOutputStream(m_configPathName)) { m_props.store(out, header); }
	}

	public void list() {
		// Prints every entry to the debugger's log stream rather than to standard output.
		m_props.list(new PrintStream(Debugger.getLogger().getLogStream()));
	}
}
