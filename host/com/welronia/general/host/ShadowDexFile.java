/*
 * Robolectric shadow of DexFile that lets code which enumerates dex entries run on the JVM.
 * Construction and close do nothing, and loadDex simply builds a DexFile. entries always returns
 * one shared list: every class found under the class path's directory roots, no matter which file
 * was asked for. That list is built on the first call and cached.
 */
package com.welronia.general.host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import dalvik.system.DexFile;

/**
 * Host part: under Robolectric there are no dex files, so ARouter could not list the route classes that its
 * compiler generated. This shadow of {@link DexFile} lists the classes found in the class path's folders instead.
 */
@Implements(DexFile.class)
public class ShadowDexFile {
    /**
     * Cache filled once under the class lock and shared by every DexFile instance.
     */
    private static List<String> classNames;

    @Implementation
    protected void __constructor__(String fileName) {
    }

    @Implementation
    protected static DexFile loadDex(String sourcePathName, String outputPathName, int flags) throws IOException {
        return new DexFile(sourcePathName);
    }

    @Implementation
    protected Enumeration<String> entries() throws IOException {
        return Collections.enumeration(classNames());
    }

    @Implementation
    protected void close() {
    }

    private static synchronized List<String> classNames() throws IOException {
        if (classNames == null) {
            List<String> names = new ArrayList<>();
            // Only file: roots are walked, so classes packed inside jars are not listed.
            Enumeration<URL> roots = ShadowDexFile.class.getClassLoader().getResources("");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                if ("file".equals(root.getProtocol())) {
                    File dir;
                    try {
                        dir = new File(root.toURI());
                    } catch (URISyntaxException e) {
                        // Fallback when the URL is not a valid URI, such as a path with an
                        // unescaped space.
                        dir = new File(root.getPath());
                    }
                    // The extra 1 drops the separator after the root: /p/classes/com/a/B.class
                    // becomes com/a/B.class before conversion.
                    collect(dir, dir.getPath().length() + 1, names);
                }
            }
            classNames = names;
        }
        return classNames;
    }

    private static void collect(File file, int prefixLength, List<String> names) {
        File[] children = file.listFiles();
        if (children == null) {
            String path = file.getPath();
            if (path.endsWith(".class")) {
                // Cuts the six characters of ".class" and turns separators into dots, so
                // com/a/B.class becomes com.a.B; nested classes keep their $ names.
                names.add(path.substring(prefixLength, path.length() - 6).replace(File.separatorChar, '.'));
            }
            return;
        }
        for (File child : children) {
            collect(child, prefixLength, names);
        }
    }
}
