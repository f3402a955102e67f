/*
 * Labels File elements with their name and their system icon, caching one Image per File so
 * FileIconFactory builds each icon only once. dispose releases every cached image, so this
 * provider owns them. Roots have an empty getName, so they show their absolute path instead, for
 * example "C:\".
 */
package org.zendarex.develop.plugin.swt.treeViewer.localFileTree.provider;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public class FileTreeLabelProvider extends LabelProvider
{
	private final Map<File, Image> images = new HashMap<File, Image>();

	public void dispose()
	{
		for(Image cached : images.values())
		{
			if(!cached.isDisposed())
			{
				cached.dispose();
			}
		}
		images.clear();
		super.dispose();
	}
	public Image getImage(Object object)
	{
		Image image = null;
		if(object instanceof File)
		{
			image = images.get((File)object);
			if(image == null)
			{
				image = FileIconFactory.getIcon((File)object);
				// A null icon is not cached, so the lookup is retried each time the label is
				// requested.
				if(image != null)
				{
					images.put((File)object, image);
				}
			}
		}				
		return image;
	}
	
	public String getText(Object object)
	{
		String text = null;
		if(object instanceof File)
		{
			File object2 = (File)object;
			text = object2.getName();
			if(text==null || text.trim().length()==0)
			{
				text = object2.getAbsolutePath();
			}
		}
		return text;		
	}	
}
