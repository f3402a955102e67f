/*
 * Loads named fonts and text colours once from an XML resource chosen by the default locale, and
 * hands them out by key. The private constructor creates a ResourceUtils store and fills it
 * through loadFonts. loadFonts picks a locale-specific variant of idpFont.xml, parses it with
 * FontXMLParser into FontItem entries, and puts one font and one colour into the store under each
 * entry's key. getFont and getForegroundColor only read that store, so the set of keys is fixed
 * when getInstance first runs. Any load error is printed, and the store is left partly or wholly
 * empty.
 */
package org.zendarex.develop.plugin.factory.font;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.zendarex.develop.framework.util.Utils;
import org.zendarex.develop.plugin.factory.font.xml.FontItem;
import org.zendarex.develop.plugin.factory.font.xml.FontXMLParser;
import org.zendarex.develop.plugin.utils.ResourceUtils;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;

public class FontFactory  {
	private static FontFactory instance = null;

	private ResourceUtils resources = null;

	private FontFactory() {
		resources = new ResourceUtils();

		// Must come after resources is assigned, because loadFonts writes every parsed entry into
		// that store.
		loadFonts();
	}

	private void loadFonts() {
		ClassLoader loader = Thread.currentThread().getContextClassLoader();

		Reader reader = null;

		try {
			String language = null;
			String country = null;

			language = Locale.getDefault().getLanguage();
			country = Locale.getDefault().getCountry();

			// The two parts from Utils.getSplitFileName are joined around the locale suffix. For
			// language "ko" and country "KR", the first lookup is splitNames[0] + "_ko_KR" +
			// splitNames[1].
			String[] splitNames =  Utils.getSplitFileName("org/zendarex/develop/plugin/factory/font/xml/data/idpFont.xml");

			InputStream inputStream = null;

			// Try language_country, then language, then the default file
			inputStream = loader.getResourceAsStream(splitNames[0] + "_" + language + "_" + country + splitNames[1]);

			// With an empty country, the first name ends in "_" + language + "_" and is normally
			// absent, so lookup falls through to the language-only name.
			if (inputStream == null) {
				inputStream = loader.getResourceAsStream(splitNames[0] + "_" + language + splitNames[1]);
			}

			if (inputStream == null) {
				inputStream = loader.getResourceAsStream("org/zendarex/develop/plugin/factory/font/xml/data/idpFont.xml");
			}

			if (inputStream != null) {
	        		// Apply the UTF-8 Charaset to the InputStreamReader
				reader = new InputStreamReader (inputStream, "UTF-8");

				FontXMLParser fontXMLParser = new FontXMLParser();
				fontXMLParser.setValidation(true);
				HashMap<String, FontItem> hashMapItem = (HashMap<String, FontItem>)fontXMLParser.parse(reader);
				// The reader is closed here and again in finally. Any exception from the second
				// close is swallowed there.
				reader.close();

				// parse Font
				if (hashMapItem != null && hashMapItem.size() > 0) {
					Iterator<String> keys = hashMapItem.keySet().iterator();

					while (keys.hasNext()) {
						String key = keys.next();

						FontItem fontItem = (FontItem)hashMapItem.get(key);

						// An entry with sameKey hands that other key to putFont instead of
						// building FontData from name, height and style.
						if (fontItem.getSameKey() != null) {
							resources.putFont(key, fontItem.getSameKey());
						} else {
							resources.putFont(key, new FontData[] { new FontData(fontItem.getName(), fontItem.getHeight(), fontItem.getStyle()) });
						}

						// A colour is stored for every key, including sameKey entries. It is null
						// when the entry had no rgb attribute.
						resources.putColor(key, fontItem.getRgb());
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// When no resource was found, reader is still null here, and the resulting
				// exception is caught and ignored below.
				reader.close();
			} catch (Exception e) {
				// 발생가능 에러 처리. - 반드시 종료하는데, 종료과정에서 exception 이 발생할 경우, 생략하자.
			}
		}
	}

	/**
	 * Synchronized so that concurrent first calls build only one instance, and so loadFonts runs
	 * once.
	 */
	public synchronized static FontFactory getInstance() {
		if (instance == null) {
			instance = new FontFactory();
		}

		return instance;
	}

	public Font getFont(String key) {
		return resources.getFont(key);
	}

	public Color getForegroundColor(String key) {
		return resources.getColor(key);
	}

}
