/*
 * Loads row filter definitions from XML into a LinkedHashMap of top-level RowFilterItem objects,
 * keyed by name and kept in document order. The load methods read either a classpath resource
 * chosen by the default locale or a caller's Reader. On any failure they print the error and
 * return null. process turns the RowFilterInfos element into that map and each RowFilterItem
 * element into an item whose nested items become its children.
 */
package org.zendarex.develop.plugin.rowFilter;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.LinkedHashMap;
import java.util.Locale;

import org.zendarex.develop.framework.parser.xml.XMLParser;
import org.zendarex.develop.framework.util.Utils;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RowFilterXMLParser extends XMLParser
{
	private static LinkedHashMap loadFromResource(String resourcePath) throws Exception
	{
		LinkedHashMap rowFilterMap = null;
		
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		Reader r = null;
		try
		{
			String currentLanguage = Locale.getDefault().getLanguage();
			String currentCountry = Locale.getDefault().getCountry();
			InputStream in = null;
			// Tries the most specific name first. With language zh, country CN and split parts
			// "filters" and ".xml", the order is filters_zh_CN.xml, then filters_zh.xml, then the
			// path as given.
			String[] nameStr = Utils.getSplitFileName(resourcePath);
			in = loader.getResourceAsStream(nameStr[0] + "_" + currentLanguage + "_" + currentCountry + nameStr[1]);
			if (in == null)
			{
				in = loader.getResourceAsStream(nameStr[0] + "_" + currentLanguage + nameStr[1]);
			}
			if (in == null)
			{
				in = loader.getResourceAsStream(resourcePath);
			}
			
			// If no resource was found, constructing the reader throws and r stays null. The close
			// in finally then throws a NullPointerException, which load catches before returning
			// null.
			r = new InputStreamReader(in, "UTF-8");
			RowFilterXMLParser parser = new RowFilterXMLParser();
			rowFilterMap = (LinkedHashMap)parser.parse(r);
			r.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				r.close();
			}
			catch (IOException e)
			{
				;
			}
		}

		return rowFilterMap;
	}

	/**
	 * The reader is not closed here; closing it stays the caller's job.
	 */
	private static LinkedHashMap parseFromReader(Reader r) throws Exception
	{
		LinkedHashMap rowFilterMap = null;
		try
		{
			RowFilterXMLParser parser = new RowFilterXMLParser();
			rowFilterMap = (LinkedHashMap)parser.parse(r);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return rowFilterMap;
	}

	public static LinkedHashMap load(String resourcePath)
	{
		LinkedHashMap rowFilterMap = null;

		try
		{
			rowFilterMap = loadFromResource(resourcePath);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return rowFilterMap;

	}

	public static LinkedHashMap load(Reader reader)
	{
		LinkedHashMap rowFilterMap = null;

		try
		{
			rowFilterMap = parseFromReader(reader);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return rowFilterMap;

	}

	public Object process(Node node, Object passed)
	{
		Object result = null;

		// Text, comments and unrecognized elements give null, which both loops skip.
		if (node instanceof Element)
		{
			if ((node.getNodeName()).equals("RowFilterInfos"))
			{
				LinkedHashMap rowFilterInfos = new LinkedHashMap();
				NodeList nl = node.getChildNodes();
				for (int i = 0; i < nl.getLength(); i++)
				{
					Node child = nl.item(i);
					RowFilterItem rowFilterItem = (RowFilterItem)process(child, null);
					if (rowFilterItem != null)
					{
						// A later item with the same name replaces the earlier one's value but
						// keeps the earlier position in the map.
						rowFilterInfos.put(rowFilterItem.getName(), rowFilterItem);
					}
				}
				result = rowFilterInfos;
			}
			else if ((node.getNodeName()).equals("RowFilterItem"))
			{
				// The name stays null until the name attribute is read.
				RowFilterItem rowFilterItem = new RowFilterItem(null, (RowFilterItem)passed);
				rowFilterItem.loadFromXML(node.getAttributes());

				NodeList nl = node.getChildNodes();
				for (int i = 0; i < nl.getLength(); i++)
				{
					Node child = nl.item(i);
					// Nested items are the sub-conditions of this one.
					RowFilterItem childItem = (RowFilterItem)process(child, rowFilterItem);
					if (childItem != null)
					{
						rowFilterItem.getCondList().add(childItem);
					}
				}

				result = rowFilterItem;
			}
		}
		return result;
	}
}
