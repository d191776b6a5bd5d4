/*
 * Read-only paging state: a query string, an int version and a hasNextPage flag. These default to
 * null, 0 and false when nothing fills them.
 */
package in.lansavik.android.core.models.common;

public class PaginationOptions {
    private String query;
    private int version;
    private boolean hasNextPage;

    public String getQuery() {
        return query;
    }

    public int getVersion() {
        return version;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }
}
