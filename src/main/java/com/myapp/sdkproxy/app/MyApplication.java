/*
 * Sets up a pluggable SDK client as the application starts. attachBaseContext first installs
 * multidex, from whichever of the two multidex libraries is on the classpath. It then scans every
 * dex file of the app's class loader for a class under a fixed package prefix that implements
 * ISdkClient, and forwards attachBaseContext to that client. onCreate initializes AppInitializer
 * and SdkFacade, forwards onCreate to the client and hands it to SdkFacade. When no match is
 * found, or reflection fails, an empty ISdkClient stands in.
 */
package com.myapp.sdkproxy.app;

import android.app.Application;
import android.content.Context;

import com.myapp.sdkproxy.ISdkClient;
import com.myapp.sdkproxy.facade.SdkFacade;

import dalvik.system.BaseDexClassLoader;
import dalvik.system.DexFile;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class MyApplication extends Application {
	
	/**
	 * Assigned in attachBaseContext, which runs before onCreate, and loadSdkClient never returns
	 * null.
	 */
	private ISdkClient sdkClient;
	
	/**
	 * The first match wins, in dex-file order and then entry order. An exception outside the
	 * per-class lookup ends the scan and yields the empty client.
	 */
	private ISdkClient loadSdkClient() {
		List<DexFile> dexFiles = new ArrayList<>();
		
		try {
			// If the context loader is not a BaseDexClassLoader, the cast throws, and the catch
			// below returns the empty client.
			BaseDexClassLoader pathClassLoader = (BaseDexClassLoader) Thread.currentThread().getContextClassLoader();
			String dex = "path`List`".replace("`", "");
			// Backticks are stripped to form the field name. The lookup uses the superclass
			// because getDeclaredField only sees fields declared on that exact class.
			Field superField = pathClassLoader.getClass().getSuperclass().getDeclaredField(dex);
			superField.setAccessible(true);
			Object dexPathList = superField.get(pathClassLoader);
			String ele = "dex`E`lem`ent`s".replace("`", "");
			Field pathField = dexPathList.getClass().getDeclaredField(ele);
			pathField.setAccessible(true);
			Object dexElements = pathField.get(dexPathList);
			String dexFile = "de`xF`i`le".replace("`", "");
			Field dex2Field = null;
			for (int i = 0, n = Array.getLength(dexElements); i < n; i++) {
				Object element = Array.get(dexElements, i);
				// The field is resolved once, from the first element, and reused for every later
				// element.
				if (null == dex2Field) {
					dex2Field = element.getClass().getDeclaredField(dexFile);
					dex2Field.setAccessible(true);
				}
				DexFile file = (DexFile) dex2Field.get(element);
				if (file != null) {
					dexFiles.add(file);
				}
			}
			for (DexFile d : dexFiles) {
				Enumeration<String> e = d.entries();
				while (e.hasMoreElements()) {
					String className = e.nextElement();
					if (className.startsWith("co`m.j`1`g`am`e.sd`k".replace("`", ""))) {
						Class<?> clazz = null;
						try {
							// A class that fails to load or initialize is logged, and the scan
							// moves on to the next entry.
							clazz = Class.forName(className);
						} catch (Exception ee) {
							ee.printStackTrace();
						}
						if (clazz != null && ISdkClient.class.isAssignableFrom(clazz)) {
							// newInstance needs an accessible no-arg constructor; if it throws,
							// the outer catch ends the whole scan.
							return (ISdkClient) clazz.newInstance();
						}
					}
				}
			}
		} catch (NoSuchFieldException nsex) {
			nsex.printStackTrace();
		} catch (IllegalAccessException iae) {
			iae.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// return an empty implementation
		return new ISdkClient() {};
	}
	
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		Class<?> multiDex = null;
		try {
			// The androidx class is tried first, then the support-library one. This has to happen
			// before loadSdkClient so that secondary dex files already appear in the element list
			// being scanned.
			String dexClass = "and`ro`idx.multi`dex.MultiD`ex".replace("`", "");
			multiDex = Class.forName(dexClass);
		} catch (Exception e) {
		}
		if (multiDex == null) {
			try {
				String dexClass = "a`ndro`id.sup`po`rt.mult`idex.Mul`tiDex".replace("`", "");
				multiDex = Class.forName(dexClass);
			} catch (Exception e) {
			}
		}
		if (multiDex != null) {
			try {
				String dexClass = "in`st`a`ll".replace("`", "");
				Method method = multiDex.getDeclaredMethod(dexClass, Context.class);
				method.setAccessible(true);
				// A null receiver works because install is called as a static method.
				method.invoke(null, this);
			} catch (Exception e) {
			}
		}
		
		sdkClient = loadSdkClient();
		sdkClient.attachBaseContext(this, base);
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		AppInitializer.getInstance().init(getApplicationContext());
		SdkFacade.initContext(getApplicationContext());
		if (sdkClient != null) {
			sdkClient.onCreate(this);
			SdkFacade.setSdkClient(sdkClient);
		}
	}
}
