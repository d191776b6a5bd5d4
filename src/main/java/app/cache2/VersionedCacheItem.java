/*
 * Cache entry that adds a version, a code and an integer extent.
 */
package app.cache2;

public interface VersionedCacheItem extends CacheItem{

    String getVersion();

    String getCode();

    int getExtent();
}
