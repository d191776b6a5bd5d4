/*
 * Declares two Retrofit GET calls on the relative search path that return an RxJava Observable of
 * SearchResults; they differ only in whether a modules_code query parameter is sent.
 */
package in.lansavik.android.base.network.search;

import in.lansavik.android.core.models.search.SearchResults;

import retrofit2.http.GET;
import retrofit2.http.Query;

import io.reactivex.Observable;

/**
 * Service interface for search endpoints.
 */
public interface SearchService {

    /**
     * The path has no leading slash, so it resolves under the base URL's path. Retrofit leaves a
     * null query or modulesCode out of the URL, while the primitive limit is always sent.
     */
    @GET("search")
    Observable<SearchResults> searchAll(@Query("q") String query,
                                 @Query("with") String with,
                                 @Query("limit") int maxResults,
                                 @Query("modules_code") String modulesCode);

    /**
     * Same request as searchAll without the modules_code parameter.
     */
    @GET("search")
    Observable<SearchResults> searchIt(@Query("q") String query,
                                @Query("with") String with,
                                @Query("limit") int maxResults);
}
