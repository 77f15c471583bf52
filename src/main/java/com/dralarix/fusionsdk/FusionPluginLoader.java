package com.dralarix.fusionsdk;

import android.content.Context;
import android.content.res.AssetManager;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;

public class FusionPluginLoader {
    public static int loadAttempts = 0;
    public static DexClassLoader pluginClassLoader = null;
    public static boolean pluginLoaded = false;

    public static void applyUpdate(Context context) {
        try {
            File updateFile = new File(getCacheDir(context), "funsionUpdate.jar");
            if (updateFile.exists() && updateFile.length() > 0L) {
                File runningFile = getRunningJarFile(context);
                boolean copied = false;
                try (FileInputStream is = new FileInputStream(updateFile);
                     FileOutputStream os = new FileOutputStream(runningFile)) {
                    byte[] buf = new byte[1024];
                    while (true) {
                        int len = is.read(buf);
                        if (len == -1) {
                            break;
                        }
                        os.write(buf, 0, len);
                    }
                    copied = true;
                } catch (IOException e) {
                }
                updateFile.delete();
            }
        } catch (Exception e) {
        }
    }

    public static synchronized void callPluginMethod(final Context context, String className, String methodName, final Class<?>[] paramTypes, final Object... args) {
        try {
            if (pluginLoaded) {
                invokePluginMethod(context, className, methodName, paramTypes, args);
                a.b();
            } else {
                boolean ok = c.a(context, className, methodName, paramTypes, args);
                if (!ok) {
                    invokePluginMethod(context, className, methodName, paramTypes, args);
                    pluginLoaded = true;
                }
            }
        } catch (Exception e) {
        }
    }

    public static File getCacheDir(Context context) {
        File cache = new File(context.getFilesDir(), "_fusion_cache_dir_");
        if (!cache.exists()) {
            cache.mkdirs();
        }
        return cache;
    }

    public static synchronized void ensurePluginLoaded(final Context context) {
        try {
            if (pluginClassLoader == null) {
                synchronized (FusionPluginLoader.class) {
                    if (pluginClassLoader == null) {
                        applyUpdate(context);
                        loadPlugin(context);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    public static synchronized void invokePluginMethod(final Context context, String className, String methodName, final Class<?>[] paramTypes, final Object... args) {
        try {
            ensurePluginLoaded(context);
            if (pluginClassLoader != null) {
                Class<?> pluginClass = pluginClassLoader.loadClass(className);
                Method method = pluginClass.getDeclaredMethod(methodName, paramTypes);
                method.invoke(null, args);
            }
        } catch (Exception e) {
        }
    }

    public static File getRunningJarFile(Context context) {
        return new File(getCacheDir(context), "funsionRunning.jar");
    }

    public static void loadPlugin(Context context) {
    	try {
	        File runningJarFile = getRunningJarFile(context);
	        String dexPath = runningJarFile.getAbsolutePath();
	        boolean copied = false;
	        if (!runningJarFile.exists() || runningJarFile.length() == 0) {
	        	AssetManager asset = context.getAssets();
	        	String outFilePath = getRunningJarFile(context).getAbsolutePath();
	        	File file = new File(outFilePath);
	        	try (InputStream is = asset.open("fusv1.jar");
		             FileOutputStream fos = new FileOutputStream(file)) {
		            file.createNewFile();
		
		            // 创建字节数组 每次读取1KB
		            byte[] buffer = new byte[1024];
		            int count = 0;
		            while ((count = is.read(buffer)) != -1) {
		                fos.write(buffer, 0, count);
		            }
		            copied = true;
		        } catch (Exception e) {
		        }
	        }

    		try {
	            pluginClassLoader = new DexClassLoader(dexPath, context.getFilesDir().getAbsolutePath(), null, context.getClassLoader());
	            int curPluginCode = 0;

	            try {
	                Class<?> factoryClass = pluginClassLoader.loadClass("com.dralarix.plugin.FusionAdFactory");
	                Method getPluginVerMethod = factoryClass.getDeclaredMethod("getPluginVer");
	                curPluginCode = (Integer) getPluginVerMethod.invoke(null);
	            } catch (Exception e) {
	            	curPluginCode = -1;
	            }

	            if (curPluginCode == -1 || curPluginCode < 2905) {
	            	// 清理不满足要求插件
		            if (runningJarFile.exists()) {
		            	runningJarFile.delete();
		            }
		            pluginClassLoader = null;
		            loadAttempts++;
		            if (loadAttempts < 3) {
		            	// 重新加载
		            	loadPlugin(context);
		            }
	            	return;
	            }

				Class<?> factoryClass = pluginClassLoader.loadClass("com.dralarix.plugin.FusionAdFactory");
				Method checkUpdateMethod = factoryClass.getDeclaredMethod("checkUpdate", Context.class);
				checkUpdateMethod.invoke(null, context);
			} catch (Exception e) {
	        }	
    	} catch(Exception e) {}
    }
}
