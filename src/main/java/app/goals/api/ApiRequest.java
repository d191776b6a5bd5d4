package app.goals.api;

import android.content.Context;

import java.security.GeneralSecurityException;

import api.ResponseCallback;
import app.network.RetrofitClient;
import in.lansavik.android.base.network.services.GoalsApiService;
import in.lansavik.android.core.models.goals.GSPartnerRequest;
import in.lansavik.android.core.models.goals.GoalUserIdRequest;
import io.reactivex.Observable;

/**
 * The goal calls of {@link GoalsApiService}, each reported to the callback like any
 * {@link api.ApiRequest} call.
 */
public class ApiRequest extends api.ApiRequest {

    private interface GoalsCall {
        Observable<?> on(GoalsApiService service);
    }

    public ApiRequest(ResponseCallback<?> callback, Context context) {
        super(callback, context);
    }

    /** One page of the user's goals; filters is the filter values as JSON. */
    public void fetch(GoalUserIdRequest user, String filters, int skip, int limit) {
        send(service -> service.getGoals(user, filters, skip, limit));
    }

    /** A partner's goal-setting potential for the metrics over the given dates. */
    public void fetch(String voCode, String metrics, String startDate, String endDate, String frequency) {
        send(service -> service.getGSPotential(voCode, metrics, startDate, endDate, frequency));
    }

    public void post(GSPartnerRequest request) {
        send(service -> service.postPartnerGSActivity(request));
    }

    /** One assigned goal with its achievements. */
    public void getGoalDetails(GoalUserIdRequest user, String goalAssigneeId, String filters,
                               boolean withUserGroupBy, boolean withDateGroupBy, String source) {
        send(service -> service.getGoalAchievements(
                goalAssigneeId, user, filters, withUserGroupBy, withDateGroupBy, source));
    }

    public void getReports(Boolean shortcut) {
        send(service -> service.getReports(shortcut));
    }

    private void send(GoalsCall call) {
        Observable<?> observable;
        try {
            observable = call.on(RetrofitClient.getGoalsApi());
        } catch (GeneralSecurityException e) {
            observable = Observable.error(e);
        }
        execute(observable);
    }
}
