package app.cardholder.data;

import android.content.Context;

import java.security.GeneralSecurityException;

import api.ApiRequest;
import api.ResponseCallback;
import app.network.RetrofitClient;
import in.lansavik.android.base.network.services.ManagerApisService;
import in.lansavik.android.core.models.manager.UserDetail;
import io.reactivex.Observable;

/**
 * Fetches the data of the manager cards (card list, metrics, user details, digital id card) and
 * hands the answer or the failure to the callback on the main thread.
 */
public class CardDataFetcher {

    private final ResponseCallback<?> callback;
    private final Context context;

    public CardDataFetcher(ResponseCallback<?> callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    /** The cards of the manager screen for the given filters and user. */
    public void fetch(String filters, String userCode) {
        try {
            execute(api().getCards(filters, userCode));
        } catch (GeneralSecurityException e) {
            fail(e);
        }
    }

    /** The metrics of one card. */
    public void fetch(String filters, String userCode, String card, String groupBy, Integer skip,
                      Integer limit, String requestVersion) {
        try {
            execute(api().getMetrics(filters, userCode, card, groupBy, skip, limit, requestVersion));
        } catch (GeneralSecurityException e) {
            fail(e);
        }
    }

    public void fetchMetrics(String filters, String userCode, String card, String groupBy, Integer skip,
                             Integer limit, String requestVersion) {
        fetch(filters, userCode, card, groupBy, skip, limit, requestVersion);
    }

    public void fetchUserMetrics(String filters, String userCode, String card, String groupBy, Integer skip,
                                 Integer limit, String requestVersion) {
        fetch(filters, userCode, card, groupBy, skip, limit, requestVersion);
    }

    /** The engagement metrics of a card, grouped as asked. */
    public void fetchGroupedMetrics(String filters, String userCode, String card, String groupBy, Integer skip,
                                    Integer limit, String requestVersion) {
        try {
            execute(api().getUserEngagement(filters, userCode, card, groupBy, skip, limit, requestVersion));
        } catch (GeneralSecurityException e) {
            fail(e);
        }
    }

    /** The metrics of one category of a card. */
    public void fetchCategoryMetrics(String cardCode, String filters, String userCode, String categoryCode,
                                     String groupBy, Integer skip, Integer limit, String requestVersion) {
        try {
            execute(api().getUserEngagementHelloCard(cardCode, filters, userCode, categoryCode, groupBy, skip,
                    limit, requestVersion));
        } catch (GeneralSecurityException e) {
            fail(e);
        }
    }

    public void fetchUserDetail(UserDetail userDetail) {
        try {
            execute(api().getUserInfo(userDetail));
        } catch (GeneralSecurityException e) {
            fail(e);
        }
    }

    public void fetchDigitalIdCard() {
        try {
            execute(api().getDigitalIdCard());
        } catch (GeneralSecurityException e) {
            fail(e);
        }
    }

    private ManagerApisService api() throws GeneralSecurityException {
        return RetrofitClient.getManagerApi();
    }

    private void execute(Observable<?> call) {
        new ApiRequest(callback, context).execute(call);
    }

    private void fail(GeneralSecurityException e) {
        callback.onFailure(e.getMessage());
        callback.onTaskEnd();
    }
}
