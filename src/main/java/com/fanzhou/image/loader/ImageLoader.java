package com.fanzhou.image.loader;

/**
 * The app's shared image loader.
 */
public class ImageLoader {
    private static final ImageLoader instance = new ImageLoader();

    public static ImageLoader getInstance() {
        return instance;
    }
}
