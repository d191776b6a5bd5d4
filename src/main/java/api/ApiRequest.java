package api;

import android.content.Context;
import android.text.TextUtils;

import java.io.EOFException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.security.GeneralSecurityException;

import javax.net.ssl.SSLHandshakeException;

import app.network.RetrofitClient;
import errors.ErrorCode;
import in.lansavik.android.base.network.services.GoalsApiService;
import in.lansavik.android.core.models.goals.GSPartnerRequest;
import in.lansavik.android.core.models.goals.GoalUserIdRequest;
import io.reactivex.android.schedulers.AndroidSchedulers;
import in.lansavik.android.core.models.network.BaseResponse;
import in.lansavik.android.core.network.http.exception.NetworkUnavailableException;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import resource.Resource;
import retrofit2.Response;

/**
 * Runs a Retrofit call on the IO scheduler and reports its outcome to one ResponseCallback on the
 * main thread: the body of a 2xx response through onSuccess, or a message through onFailure when
 * the call fails, the server answers with an error status, or the body carries an authentication
 * or server error. onTaskEnd follows either. A cancelled call reports nothing. The goal calls of
 * {@link GoalsApiService} are sent the same way.
 */
public class ApiRequest {

    private interface GoalsCall {
        Observable<?> on(GoalsApiService service);
    }

    private final ResponseCallback callback;
    private final Context context;
    private final CompositeDisposable calls = new CompositeDisposable();

    public ApiRequest(ResponseCallback<?> callback) {
        this(callback, null);
    }

    public ApiRequest(ResponseCallback<?> callback, Context context) {
        this.callback = callback;
        this.context = context == null ? null : context.getApplicationContext();
    }

    /**
     * Sends a service call: an Observable of {@code Response<T>}, {@code Resource<T>} or the body
     * itself.
     */
    public void execute(Observable<?> call) {
        enqueue(call);
    }

    public void execute(ApiCall<?> call) {
        enqueue(call.toObservable());
    }

    public void enqueue(ApiCall<?> call) {
        enqueue(call.toObservable());
    }

    /** Sends the call; calls sent before it keep running and report to the same callback. */
    public void enqueue(Observable<?> call) {
        calls.add(call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(item -> {
                    deliver(item);
                    callback.onTaskEnd();
                }, t -> {
                    callback.onFailure(messageFor(t));
                    callback.onTaskEnd();
                }));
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

    /** Cancels every call of this request that has not reported yet. */
    public void cancel() {
        calls.clear();
    }

    @SuppressWarnings("unchecked")
    private void deliver(Object item) {
        if (item instanceof Response) {
            Response<?> response = (Response<?>) item;
            if (response.isSuccessful() && response.body() != null) {
                deliverBody(response.body());
            } else {
                callback.onFailure(httpError(response.message(), response.code()));
            }
        } else if (item instanceof Resource) {
            Resource<?> resource = (Resource<?>) item;
            if (resource.isSuccess() && resource.getData() != null) {
                deliverBody(resource.getData());
            } else {
                callback.onFailure(httpError(resource.getError(), resource.getCode()));
            }
        } else {
            deliverBody(item);
        }
    }

    private String httpError(String message, int code) {
        if (context != null) {
            return context.getString(ErrorCode.GENERIC_ERROR);
        }
        return TextUtils.isEmpty(message) ? "HTTP " + code : message;
    }

    @SuppressWarnings("unchecked")
    private void deliverBody(Object body) {
        if (body instanceof BaseResponse) {
            BaseResponse baseResponse = (BaseResponse) body;
            if (baseResponse.getAuthenticationError() != null) {
                callback.onFailure(baseResponse.getAuthenticationError());
                return;
            }
            if (!TextUtils.isEmpty(baseResponse.getError())) {
                callback.onFailure(baseResponse.getError());
                return;
            }
        }
        callback.onSuccess(body);
    }

    private String messageFor(Throwable t) {
        if (context == null) {
            return t.getMessage() != null ? t.getMessage() : t.getClass().getSimpleName();
        }
        int code;
        if (t instanceof MalformedURLException) {
            code = ErrorCode.MALFORMED_URL;
        } else if (t instanceof SSLHandshakeException || t instanceof GeneralSecurityException) {
            code = ErrorCode.SSL_ERROR;
        } else if (t instanceof SocketTimeoutException) {
            code = ErrorCode.TIMEOUT;
        } else if (t instanceof NetworkUnavailableException) {
            code = ErrorCode.NO_NETWORK;
        } else if (t instanceof EOFException) {
            code = ErrorCode.EOF_ERROR;
        } else if (t instanceof IOException) {
            code = ErrorCode.IO_ERROR;
        } else {
            code = ErrorCode.GENERIC_ERROR;
        }
        return context.getString(code);
    }
}
