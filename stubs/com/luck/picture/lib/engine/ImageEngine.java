// Stand-in for PictureSelector 2.x (com.luck.picture.lib): ImageEngine, the app's image loader for the picker.
package com.luck.picture.lib.engine;

/** The stand-in shows no images, so it asks nothing of the engine. */
public interface ImageEngine {
}
