/*
 * Read-only paging state: a version number, whether a next page exists, and a query string, with
 * no setters or constructor.
 */
package in.lansavik.android.base.model.common;

public class PaginationOptions {

    private int version;

    private boolean hasNextPage;

    private String query;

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
