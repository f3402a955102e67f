/*
 * One node in a tree of row filter conditions, built from XML attributes and evaluated by
 * RowViewerFilter. Each item may test one column against a value with an operator. Its condList
 * holds child items, each combined with that result according to the child's partConditions.
 * loadFromXML fills the fields from an element's attributes, and clone copies the whole subtree.
 */
package org.zendarex.develop.plugin.rowFilter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class RowFilterItem implements Serializable, Cloneable
{
	private static final long serialVersionUID = 2038972386825454996L;

	/**
	 * Values for partConditions; RowViewerFilter treats exactly "OR" specially and treats any
	 * other value, including COND_NONE, as AND.
	 */
	public static final String COND_OR = "OR";
	
	public static final String COND_AND = "AND";

	public static final String COND_NONE = "";
	
	/**
	 * Operators for selectedCondition, all matched ignoring case; like and not like test for a
	 * case-insensitive substring.
	 */
	public static final String COND_LT = "<";
	
	public static final String COND_LE = "<=";

	public static final String COND_EQ = "=";

	public static final String COND_GE = ">=";

	public static final String COND_GT = ">";
	
	public static final String COND_LIKE = "like";

	public static final String COND_NOTLIKE = "not like";

	/**
	 * The enclosing item, or null for a top-level item; clone points copied children at the new
	 * copy.
	 */
	private RowFilterItem parent = null;
		
	private String name = null;
		
	/**
	 * Matched against grid column header text, ignoring case, to pick the column to test.
	 */
	private String column = null;
	
	private boolean conditionsEditable = false;
	
	private String[] selectableConditions = new String[0];

	private boolean valuesEditable = false;
	
	private String[] selectableValues = new String[0];
	
	/**
	 * An empty condition or value means this item does no test of its own and only combines its
	 * children.
	 */
	private String selectedCondition = "";
	
	private String selectedValue = "";

	/**
	 * Sets how this item joins the result built so far when its parent is evaluated; see COND_OR
	 * and COND_AND.
	 */
	private String partConditions = "";
	
	private List condList = new ArrayList();

	public RowFilterItem(String name, RowFilterItem parent)
	{
		this.name = name;
		this.parent = parent;
	}
	
	/**
	 * Attributes other than the eight names below are ignored. When an attribute is absent its
	 * field keeps its default, so column stays null without a column attribute.
	 */
	public void loadFromXML(NamedNodeMap attrMap)
	{
		int totalNum = attrMap.getLength();
		for(int pos = 0; pos < totalNum; pos++) 
		{
			Node attr = attrMap.item(pos);
			Document doc = attr.getOwnerDocument();
			String xmlEncoding =  doc.getXmlEncoding();
			if (attr.getNodeName().equals("name"))
			{
				String item = attr.getNodeValue();
				if (item != null)
				{
					this.name = item;
				}
            }
			else if (attr.getNodeName().equals("column"))
			{
				String item = attr.getNodeValue();
				if (item != null)
				{
					setColumn(item);
				}
				else
				{
					setColumn(getName());
				}
            }
			else if (attr.getNodeName().equals("conditions"))
			{
				String item = attr.getNodeValue();
				if (item != null)
				{
					// Word codes become operator symbols; for example, "EQ,LT,GE" becomes
					// "=,<,>=". replace is case-sensitive, so lowercase codes stay as written.
					item = item.replace("EQ", RowFilterItem.COND_EQ).replace("LT", RowFilterItem.COND_LT).replace("LE", RowFilterItem.COND_LE);
					item = item.replace("GT", RowFilterItem.COND_GT).replace("GE", RowFilterItem.COND_GE);
					// A run of commas counts as one separator, so "=,,<" gives two entries;
					// trailing commas add none, but a leading comma gives an empty first entry.
					setSelectableConditions(item.split("[,]+"));
				}
            }
			else if (attr.getNodeName().equals("values"))
			{
				String item = attr.getNodeValue();
				if (item != null)
				{
					setSelectableValues(item.split("[,]+"));
				}
				else
				{
					setSelectableValues(new String[0]);
				}
            }
			else if (attr.getNodeName().equals("conditionsEditable"))
			{
				String item = attr.getNodeValue();
				if (item != null)
				{
					// Only "true", in any letter case, gives true; any other text gives false.
					setConditionsEditable(Boolean.parseBoolean(item));
				}
            }
			else if (attr.getNodeName().equals("valuesEditable"))
			{
				String item = attr.getNodeValue();
				if (item != null)
				{
					setValuesEditable(Boolean.parseBoolean(item));;
				}
            }
			else if (attr.getNodeName().equals("condition"))
			{
				String item = attr.getNodeValue();
				if (item != null)
				{
					setSelectedCondition(item);
				}
            }
			else if (attr.getNodeName().equals("value"))
			{
				String item = attr.getNodeValue();
				if (item != null)
				{
					setSelectedValue(item);
				}
            }
		}
	}

	/**
	 * Builds a new item instead of calling super.clone. The arrays are copied, and each child is
	 * cloned recursively and re-parented to the copy, while the copy keeps the original's parent.
	 */
	public Object clone() throws CloneNotSupportedException
	{
		RowFilterItem rowFilterItemClone = new RowFilterItem(this.getName(), this.getParent());
		rowFilterItemClone.setColumn(this.getColumn());
		rowFilterItemClone.setSelectedCondition(this.getSelectedCondition());
		rowFilterItemClone.setSelectedValue(this.getSelectedValue());
		rowFilterItemClone.setPartConditions(this.getPartConditions());
		rowFilterItemClone.setValuesEditable(this.isValuesEditable());
		rowFilterItemClone.setConditionsEditable(this.isConditionsEditable());
		rowFilterItemClone.setValuesEditable(this.isValuesEditable());
		rowFilterItemClone.setSelectableConditions((String[])this.getSelectableConditions().clone());
		rowFilterItemClone.setSelectableValues((String[])this.getSelectableValues().clone());
		for (Iterator chiIter = this.getCondList().iterator(); chiIter.hasNext();)
		{
			RowFilterItem chiRowFilterItem = (RowFilterItem)((RowFilterItem)chiIter.next()).clone();
			chiRowFilterItem.setParent(rowFilterItemClone);
			rowFilterItemClone.getCondList().add(chiRowFilterItem);
		}
		return rowFilterItemClone;
	}

	public String[] getSelectableConditions()
	{
		return selectableConditions;
	}

	public void setSelectableConditions(String[] selectableConditions)
	{
		this.selectableConditions = selectableConditions;
	}

	public String[] getSelectableValues()
	{
		return selectableValues;
	}

	public void setSelectableValues(String[] selectableValues)
	{
		this.selectableValues = selectableValues;
	}

	public String getSelectedCondition()
	{
		return selectedCondition;
	}

	public void setSelectedCondition(String selectedCondition)
	{
		this.selectedCondition = selectedCondition;
	}

	public String getSelectedValue()
	{
		return selectedValue;
	}

	public void setSelectedValue(String selectedValue)
	{
		this.selectedValue = selectedValue;
	}

	public String getPartConditions()
	{
		return partConditions;
	}

	public void setPartConditions(String partConditions)
	{
		this.partConditions = partConditions;
	}
	
	public RowFilterItem getParent()
	{
		return parent;
	}

	public String getName()
	{
		return name;
	}

	/**
	 * Returns the live list; the parser and clone add children to it directly.
	 */
	public List getCondList()
	{
		return condList;
	}

	public String getColumn()
	{
		return column;
	}

	public void setColumn(String column)
	{
		this.column = column;
	}

	public boolean isConditionsEditable()
	{
		return conditionsEditable;
	}

	public void setConditionsEditable(boolean conditionsEditable)
	{
		this.conditionsEditable = conditionsEditable;
	}

	public boolean isValuesEditable()
	{
		return valuesEditable;
	}

	public void setValuesEditable(boolean valuesEditable)
	{
		this.valuesEditable = valuesEditable;
	}

	public void setCondList(List condList)
	{
		this.condList = condList;
	}

	public void setParent(RowFilterItem parent)
	{
		this.parent = parent;
	}
}
