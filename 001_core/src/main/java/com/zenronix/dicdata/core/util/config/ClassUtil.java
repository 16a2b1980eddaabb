/*
 * Finds every class under a package that extends or implements a given type by listing class names
 * on the class path and then loading each one. getClassNames turns the dotted package into a
 * resource path and collects names two ways: from directory resources through the recursive
 * findInDir, and from jar resources by scanning the jar's entries. The public method then loads
 * each name without initialising it and keeps the ones assignable to the parent. Errors while
 * listing or loading are swallowed, so the result can be partial or empty rather than an
 * exception.
 */
package com.zenronix.dicdata.core.util.config;

import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class ClassUtil {

	/**
	 * Every class under the package on the current class path, in directories and in jars, that
	 * extends or implements parent, parent itself left out. Classes are loaded without being
	 * initialised; one that cannot be loaded is skipped.
	 */
	@SuppressWarnings("unchecked")
	public static <T> List<Class<T>> getAllClassByParentClassInCurrentClassPath(Class<T> parent, String packageName) {
		List<Class<T>> classes = new ArrayList<Class<T>>();
		// The context loader is preferred so that classes visible to the running application are
		// found; the class's own loader is the fallback when the thread has none.
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		if (null == loader) {
			loader = ClassUtil.class.getClassLoader();
		}
		for (String className : getClassNames(loader, packageName)) {
			try {
				Class<?> clazz = Class.forName(className, false, loader);
				// The identity test keeps parent out of its own result; isAssignableFrom accepts
				// direct and indirect subclasses, implementers, sub-interfaces and abstract
				// classes alike.
				if (parent != clazz && parent.isAssignableFrom(clazz)) {
					classes.add((Class<T>) clazz);
				}
			} catch (Throwable e) {
			}
		}
		return classes;
	}

	private static List<String> getClassNames(ClassLoader loader, String packageName) {
		List<String> classNames = new ArrayList<String>();
		String packagePath = packageName.replace('.', '/');
		try {
			Enumeration<URL> urls = loader.getResources(packagePath);
			while (urls.hasMoreElements()) {
				URL url = urls.nextElement();
				if ("file".equals(url.getProtocol())) {
					// File URLs encode characters such as spaces as %xx escapes, so the path is
					// decoded before it is opened as a directory; without this a class path
					// containing a space would list nothing.
					findInDir(new File(URLDecoder.decode(url.getFile(), "UTF-8")), packageName, classNames);
				} else if ("jar".equals(url.getProtocol())) {
					JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
					Enumeration<JarEntry> entries = jar.entries();
					while (entries.hasMoreElements()) {
						String name = entries.nextElement().getName();
						// The trailing slash keeps a sibling package such as com.abcd out when
						// scanning com.abc, while nested packages still match. Stripping six
						// characters removes ".class", so com/x/A.class becomes com.x.A.
						if (name.startsWith(packagePath + "/") && name.endsWith(".class")) {
							classNames.add(name.substring(0, name.length() - 6).replace('/', '.'));
						}
					}
				}
			}
		} catch (Exception e) {
		}
		return classNames;
	}

	private static void findInDir(File dir, String packageName, List<String> classNames) {
		File[] files = dir.listFiles();
		// listFiles returns null when dir is not a readable directory, which ends this branch of
		// the recursion quietly.
		if (null == files) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				// The package name grows by one segment per directory level, so the names match
				// the dotted form built for jar entries.
				findInDir(file, packageName + "." + file.getName(), classNames);
			} else if (file.getName().endsWith(".class")) {
				classNames.add(packageName + "." + file.getName().substring(0, file.getName().length() - 6));
			}
		}
	}
}
