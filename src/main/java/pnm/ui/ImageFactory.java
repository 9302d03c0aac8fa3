package pnm.ui;

import javax.swing.ImageIcon;

/**
 * Loads the images of the user interface from the image directory
 * (UIConstants.IMAGES_DIR, set by the system property global.imagedir).
 */
public class ImageFactory
{
	/**
	 * @param name the file name of the image in the image directory
	 * @return the image; a missing file gives an empty image, never null
	 */
	public static ImageIcon getImage( String name )
	{
		return new ImageIcon( UIConstants.IMAGES_DIR + name );
	}
}
