/*
 * Takes only classes directly inside the package, from the directories and jars on
 * java.class.path; ARouter's own prefix match over the app's dex entries also takes its
 * subpackages.
 */
package com.alibaba.android.arouter.utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.JarFile;

/**
 * Host part, not app code: on the JVM host there are no dex files for ARouter to scan, so this replacement of
 * ARouter's ClassUtils lists the generated route classes from the JVM class path instead. LogisticsCenter calls
 * only these two methods.
 */
public class ClassUtils {

    public static Set<String> getFileNameByPackageName(Context context, String packageName) throws IOException {
        Set<String> classNames = new HashSet<>();
        String prefix = packageName.replace('.', '/') + "/";
        for (String path : getSourcePaths(context)) {
            File file = new File(path);
            if (file.isDirectory()) {
                String[] names = new File(file, prefix).list();
                for (int i = 0; names != null && i < names.length; i++) {
                    if (names[i].endsWith(".class")) {
                        classNames.add(packageName + "." + names[i].substring(0, names[i].length() - 6));
                    }
                }
            } else if (file.getName().endsWith(".jar") && file.isFile()) {
                try (JarFile jar = new JarFile(file)) {
                    for (Enumeration<java.util.jar.JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                        String name = e.nextElement().getName();
                        if (name.startsWith(prefix) && name.endsWith(".class") && name.indexOf('/', prefix.length()) < 0) {
                            classNames.add(name.substring(0, name.length() - 6).replace('/', '.'));
                        }
                    }
                }
            }
        }
        return classNames;
    }

    public static List<String> getSourcePaths(Context context) {
        List<String> paths = new ArrayList<>();
        for (String path : System.getProperty("java.class.path").split(File.pathSeparator)) {
            paths.add(path);
        }
        return paths;
    }
}
