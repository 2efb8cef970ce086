// Replacement for the EMF UI image registry (org.eclipse.emf.edit.ui is not served): one SWT image
// per image URL, made on first use.
package org.eclipse.emf.edit.ui.provider;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

public class ExtendedImageRegistry {

	private static final ExtendedImageRegistry INSTANCE = new ExtendedImageRegistry();
	private final Map<Object, Image> _images = new HashMap<>();

	public static ExtendedImageRegistry getInstance() {
		return INSTANCE;
	}

	/** An Image is handed back as it is; a URL is read into an image of the current display. */
	public synchronized Image getImage(Object object) {
		if (object instanceof Image) {
			return (Image) object;
		}
		Image image = _images.get(object);
		if (image == null || image.isDisposed()) {
			try (InputStream in = ((URL) object).openStream()) {
				image = new Image(Display.getCurrent(), in);
			} catch (IOException e) {
				throw new IllegalArgumentException("Cannot read the image " + object, e);
			}
			_images.put(object, image);
		}
		return image;
	}
}
