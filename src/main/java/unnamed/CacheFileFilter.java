/*
 * Accepts names that begin with a prefix, and only for the directory given at construction,
 * compared by identity.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

final class CacheFileFilter implements FilenameFilter {
    final AndroidConfigManager manager;
    final File cacheDir;
    final String prefix;


    CacheFileFilter(AndroidConfigManager manager, File cacheDir, String prefix) {
        this.manager = manager;
        this.cacheDir = cacheDir;
        this.prefix = prefix;
    }

    @Override
    public boolean accept(File dir, String name) {
        // The identity check holds because File.listFiles passes the File it was called on.
        return dir == cacheDir && name.startsWith(prefix);
    }

}
