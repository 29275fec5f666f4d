/*
 * Stand-in for a Google Play services internal that the R8-copied signature/ code names (Play services
 * are not served); no job reaches it.
 * The class loader of a dynamite module loaded from a path.
 */
package dynamite;

import dalvik.system.PathClassLoader;

public class ModuleClassLoader extends PathClassLoader {
    public ModuleClassLoader(ClassLoader parent, String path) {
        super(path, parent);
    }
}
