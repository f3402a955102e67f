/*
 * Converts the platform's system icon for a file, obtained through Swing's FileSystemView, into an
 * SWT Image on the current display. When the icon is not already a BufferedImage, it is first
 * drawn into an ARGB buffer. toImageData then copies the pixels into SWT ImageData for direct or
 * indexed colour models. The caller owns the returned Image and must dispose it; null is returned
 * when any step fails.
 */
package org.zendarex.develop.plugin.swt.treeViewer.localFileTree.provider;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.DirectColorModel;
import java.awt.image.IndexColorModel;
import java.awt.image.WritableRaster;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.filechooser.FileSystemView;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

public class FileIconFactory
{
	public static Image getIcon(File file)
	{
		Image image = null;
		try
		{
			// The cast assumes getSystemIcon returns an ImageIcon. Any other result throws an
			// exception, which is caught below and leaves the result null.
			java.awt.Image awtImage = ((ImageIcon)FileSystemView.getFileSystemView().getSystemIcon(file)).getImage();
			if(awtImage instanceof BufferedImage)
			{
				// Display.getCurrent() is only non-null on the SWT UI thread, so this method
				// belongs on that thread.
				return new Image(Display.getCurrent(), toImageData((BufferedImage)awtImage));
			}
			else
			{
				int w = awtImage.getWidth(null);
				int h = awtImage.getHeight(null);
				// A TYPE_INT_ARGB buffer has a DirectColorModel, so images drawn into it always
				// take the first branch of toImageData.
				BufferedImage bufferdImage = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
				Graphics2D g2d = bufferdImage.createGraphics();
				g2d.drawImage(awtImage, 0, 0, null);
				g2d.dispose();
				
				image = new Image(Display.getCurrent(), toImageData(bufferdImage));
			}
		}
		catch(Exception e)
		{
			System.out.println("???");
		}
		return image;
	}
	
	/**
	 * Returns null for colour models that are neither direct nor indexed, such as component colour
	 * models.
	 */
	private static ImageData toImageData(BufferedImage image)
	{
	      if (image.getColorModel() instanceof DirectColorModel)
	      {
	         DirectColorModel colorModel = (DirectColorModel) image.getColorModel();
	         
	         // Building the palette from the AWT masks makes palette.getPixel pack RGB values into
	         // the same bit layout as the source.
	         PaletteData palette = new PaletteData(colorModel.getRedMask(), colorModel.getGreenMask(), colorModel.getBlueMask());
	     
	         ImageData data = new ImageData(image.getWidth(), image.getHeight(), colorModel.getPixelSize(), palette);
	         
	         for (int y = 0; y < data.height; y++)
	         {
	            for (int x = 0; x < data.width; x++)
	            {
	               int rgb = image.getRGB(x, y);
	               // getRGB returns default ARGB. For example, 0x80FF0000 gives red 255, green 0,
	               // blue 0, and alpha 0x80, which is 128.
	               int pixel = palette.getPixel(new RGB((rgb >> 16) & 0xFF, (rgb >> 8) & 0xFF, rgb & 0xFF));
	               
	               data.setPixel(x, y, pixel);
	              
	               // Per-pixel alpha is copied only when the colour model has an alpha channel.
	               if (colorModel.hasAlpha())
	               {
                       data.setAlpha(x, y, (rgb >> 24) & 0xFF);
	               }
	            }
	         }
	         return data;

	      }
	      else if (image.getColorModel() instanceof IndexColorModel)
	      {
	         IndexColorModel colorModel = (IndexColorModel) image.getColorModel();
	         int size = colorModel.getMapSize();
	         byte[] reds = new byte[size];
	         byte[] greens = new byte[size];
	         byte[] blues = new byte[size];
	         colorModel.getReds(reds);
	         colorModel.getGreens(greens);
	         colorModel.getBlues(blues);
	         RGB[] rgbs = new RGB[size];
	         for (int i = 0; i < rgbs.length; i++)
	         {
	            // Masking with 0xFF turns Java's signed bytes into the 0–255 range, so byte -1
	            // becomes 255.
	            rgbs[i] = new RGB((reds[i] & 0xFF), (greens[i] & 0xFF), (blues[i] & 0xFF));
	         }
	         PaletteData palette = new PaletteData(rgbs);
	     
	         ImageData data = new ImageData(image.getWidth(), image.getHeight(), colorModel.getPixelSize(), palette);
	         // AWT and SWT both use -1 for "no transparent pixel", so the index carries over
	         // unchanged.
	         data.transparentPixel = colorModel.getTransparentPixel();
	         
	         WritableRaster raster = image.getRaster();
	         int[] pixelArray = new int[1];
	         for (int y = 0; y < data.height; y++)
	         {
	            for (int x = 0; x < data.width; x++)
	            {
	               // Raster samples are palette indices, so they are copied directly without
	               // colour lookup.
	               raster.getPixel(x, y, pixelArray);
	               data.setPixel(x, y, pixelArray[0]);
	            }
	         }
	         return data;
	      }
	      return null;
    }
}
