/*
 * Sends LMS course, lesson and assessment requests and hands their results to a caller-supplied
 * callback. Each request method builds a call from RetrofitClient.getLmsApi() and enqueues it on
 * one shared ApiRequest. That ApiRequest was built with this object as its callback, so responses
 * pass through onSuccess and onFailure here before they reach the delegate. If a
 * GeneralSecurityException is thrown while the call is built or enqueued, the stack trace is
 * printed and nothing is sent.
 */
package lms.assessment;

import android.content.Context;

import app.network.RetrofitClient;

import api.ApiRequest;
import api.ResponseCallback;

import in.lansavik.android.base.util.CommonUtils;
import in.lansavik.android.core.models.lms.StartAssessmentRequest;
import in.lansavik.android.core.models.lms.SubmitAssessmentRequest;

import java.security.GeneralSecurityException;

public class AssessmentApi implements ResponseCallback<Object> {

    /**
     * Raw-typed callback, so any response object ApiRequest produces is passed on unchanged.
     */
    private ResponseCallback delegate;
    private Context context;
    /**
     * Built with this as its callback, which routes every reply back through onSuccess and
     * onFailure below.
     */
    private ApiRequest responseHandler;

    public AssessmentApi(ResponseCallback response, Context context) {
        delegate = response;
        responseHandler = new ApiRequest(this);
        this.context = context;
    }

    public void checkEligibility(String eventCodeName, String eventObjectCodeName, String eventObjectType) {
        try {
            responseHandler.enqueue(RetrofitClient.getLmsApi().assessmentEligibility(eventCodeName, eventObjectCodeName, eventObjectType));
        } catch (GeneralSecurityException e) {
            CommonUtils.INSTANCE.printStackTraceInfo(e, getClass());
        }
    }

    public void fetchCourses() {
        try {
            responseHandler.enqueue(RetrofitClient.getLmsApi().getCourses());
        } catch (GeneralSecurityException e) {
            CommonUtils.INSTANCE.printStackTraceInfo(e, getClass());
        }
    }

    public void fetchLessons(String courseCodeName) {
        try {
            responseHandler.enqueue(RetrofitClient.getLmsApi().getLessons(courseCodeName));
        } catch (GeneralSecurityException e) {
            CommonUtils.INSTANCE.printStackTraceInfo(e, getClass());
        }
    }

    public void startAssessment2(String requestId, StartAssessmentRequest assessmentRequest) {
        try {
            responseHandler.enqueue(RetrofitClient.getLmsApi().startAssessment(requestId, assessmentRequest));
        } catch (GeneralSecurityException e) {
            CommonUtils.INSTANCE.printStackTraceInfo(e, getClass());
        }
    }

    public void startLesson2(String courseCodeName, String requestId) {
        try {
            responseHandler.enqueue(RetrofitClient.getLmsApi().startLesson(courseCodeName, requestId));
        } catch (GeneralSecurityException e) {
            CommonUtils.INSTANCE.printStackTraceInfo(e, getClass());
        }
    }

    public void submitAssessment2(String requestId, SubmitAssessmentRequest submitAssessmentRequest) {
        try {
            responseHandler.enqueue(RetrofitClient.getLmsApi().submitAssessment(requestId, submitAssessmentRequest));
        } catch (GeneralSecurityException e) {
            CommonUtils.INSTANCE.printStackTraceInfo(e, getClass());
        }
    }

    /**
     * Forwards straight to the delegate without any conversion, and onFailure forwards the error
     * string the same way.
     */
    @Override
    public void onSuccess(Object response) {
        delegate.onSuccess(response);
    }

    @Override
    public void onFailure(String error) {
        delegate.onFailure(error);
    }
}
