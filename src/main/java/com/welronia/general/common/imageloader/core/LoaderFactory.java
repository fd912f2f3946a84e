package com.welronia.general.common.imageloader.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Gives the image loader of the given class, created by reflection once and then reused.
 */
public class LoaderFactory {
    private static final Map<Class<? extends ImageDisplay>, ImageDisplay> LOADERS = new HashMap<>();

    public static synchronized ImageDisplay getLoader(Class<? extends ImageDisplay> loaderClass)
            throws InstantiationException, IllegalAccessException {
        ImageDisplay loader = LOADERS.get(loaderClass);
        if (loader == null) {
            loader = loaderClass.newInstance();
            LOADERS.put(loaderClass, loader);
        }
        return loader;
    }
}
