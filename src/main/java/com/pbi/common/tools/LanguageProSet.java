/*
 * Reads the interface texts once from language.properties beside this class into a single shared
 * instance, which then answers lookups by key.
 */
package com.pbi.common.tools;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 界面文字, 从类路径上的 language.properties 读取
 */
public class LanguageProSet {
	private static final LanguageProSet languageProSet = new LanguageProSet();
	private final Properties properties = new Properties();

	public static LanguageProSet getInstance() {
		return languageProSet;
	}

	private LanguageProSet() {
		// A read error is printed, not thrown, so construction still finishes and any key not
		// loaded gives null.
		try (InputStream in = LanguageProSet.class.getResourceAsStream("language.properties")) {
			properties.load(in);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public String getLanProperty(String key) {
		return properties.getProperty(key);
	}
}
