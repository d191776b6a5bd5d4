package in.lansavik.android.core.models.approvals;

/**
 * Paging of an approvals list request: how many items to return and how many to skip.
 */
public class Options {

    private int limit;
    private int skip;

    public Options(int limit, int skip) {
        this.limit = limit;
        this.skip = skip;
    }
}
