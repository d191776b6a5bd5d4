/*
 * Drives the onboarding login flow against the server chosen in BaseLoginActivity: registering a
 * new user, resending an access pin, and authenticating with a new password. A successful
 * authentication goes on to start a session. One static instance is used, reached through
 * getInstance2, and each public method forwards to its private worker. Each worker builds a
 * request and calls the inherited loginService on a background thread. Error fields in the reply
 * become a stream error on the main thread, and results are reported through the inherited
 * notifyError, notifyMessage or notifyStateChanged.
 */
package in.lansavik.android.base.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.util.BaseUrls;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.security.SecurityUtil;
import in.lansavik.android.base.util.ui.VymoProgressDialog;
import in.lansavik.android.core.models.login.AuthenticateRequest;
import in.lansavik.android.core.models.login.AuthenticateResponse;
import in.lansavik.android.core.models.login.BaseLoginResponse;
import in.lansavik.android.core.models.login.LoginError;
import in.lansavik.android.core.models.login.ResendAccessPinResponse;
import in.lansavik.android.core.models.login.ValidUser;
import in.lansavik.android.core.models.onboarding.OnBoardingRegistrationRequest;
import in.lansavik.android.core.models.onboarding.UserDetails;

import java.security.GeneralSecurityException;
import java.util.Locale;

import com.getvymo.android.R;

import app.config.DataController;
import io.reactivex.exceptions.Exceptions;
import callbacks.TaskCallback;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;
import io.reactivex.functions.Function;
import in.lansavik.android.core.network.task.http.CachedJsonHttpTask;
import in.lansavik.android.base.network.NetworkUtil;

public class DsaLoginController extends LoginFlowController {

    /**
     * Created eagerly when the class loads; the constructor is private, so no other class can
     * create another.
     */
    private static DsaLoginController instance = new DsaLoginController();
    private final String logTag5 = "DSALoginFlowController";


    private void doRegister(Activity activity, Bundle args) {
        String name = args.getString("on_boarding_name");
        String email = args.getString("on_boarding_email");
        String phone = args.getString("on_boarding_phone");

        // Relies on a ValidUser saved by an earlier step. Its encrypted user id is sent as the
        // invite code and its client id as the client code.
        ValidUser validUser = DataController.getValidUser();
        String encInviteCode = validUser.getEncryptedUserId();
        String clientCode = validUser.getClientId();

        UserDetails userDetails = new UserDetails();
        // Each contact field from args is encrypted before it goes into the request; the plain
        // values are not sent.
        userDetails.setEncEmailId(SecurityUtil.encrypt(email));
        userDetails.setEncPhoneNumber(SecurityUtil.encrypt(phone));
        userDetails.setEncUserName(SecurityUtil.encrypt(name));

        OnBoardingRegistrationRequest registrationRequest = new OnBoardingRegistrationRequest();
        registrationRequest.setEncInviteCode(encInviteCode);
        registrationRequest.setClientCode(clientCode);
        registrationRequest.setUserDetails(userDetails);

        String serverUrl = ((BaseLoginActivity) activity).getServerUrl();

        try {
            // Sets up loginService for the chosen server. A GeneralSecurityException here skips
            // the call and reports a generic connection error string instead.
            initLoginService(serverUrl);
            // Network work runs on the io scheduler, while the map step and the observer run on
            // the main thread, so the callbacks can reach UI listeners directly.
            loginService.onBoardingUserRegistration(registrationRequest, Util.getAppVersionCode(), Locale.getDefault().getLanguage()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).map(new Function<ValidUser, ValidUser>() {
                @Override
                public ValidUser apply(ValidUser validUser) {
                    // Exceptions.propagate throws, so a reply with an error field ends the stream
                    // in onError rather than onNext. The authentication error is checked first and
                    // wins when both fields are set.
                    if (validUser.getAuthenticationError() != null) {
                        Exceptions.propagate(new LoginError(validUser.getErrorCode(), validUser.getAuthenticationError()));
                    } else if (validUser.getError() != null) {
                        Exceptions.propagate(new LoginError(validUser.getErrorCode(), validUser.getError()));
                    }
                    return validUser;
                }
            }).subscribe(new Observer<ValidUser>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(ValidUser validUser) {
                    // Stores the returned user as an onboarding login, with its login id both
                    // encrypted and used as the masked id. It then clears cached login ids so the
                    // new one is used.
                    validUser.setProtocol("ONBOARDING_USER_LOGIN");
                    validUser.setEncLoginId(SecurityUtil.encrypt(validUser.getLoginId()));
                    validUser.setMaskedLoginId(validUser.getLoginId());
                    DataController.saveValidUser(validUser);
                    DataController.clearLoginIdCache();
                    // Reuses the caller's bundle, so the next state travels together with the
                    // original onboarding fields to whoever handles the state change.
                    args.putString("next_state", "state_on_boarding_thank_you");
                    notifyStateChanged(args);
                }

                @Override
                public void onError(Throwable e) {
                    notifyError(e.getMessage());
                }

                @Override
                public void onComplete() {

                }
            });
        } catch (GeneralSecurityException e) {
            notifyError(activity.getString(R.string.error_gse_connection));
        }
    }

    private void doResendPin(Activity activity, Bundle args) {
        String encLoginId = args.getString("user_id_encrypted", null);
        // The request carries only the encrypted login id from args, which is null if that key is
        // missing.
        AuthenticateRequest authenticateRequest = new AuthenticateRequest(encLoginId, true);
        String serverUrl = ((BaseLoginActivity) activity).getServerUrl();

        try {
            initLoginService(serverUrl);
            loginService.onBoardingUserResendAccessPin(authenticateRequest, Util.getAppVersionCode(), Locale.getDefault().getLanguage()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).map(new Function<ResendAccessPinResponse, ResendAccessPinResponse>() {
                @Override
                public ResendAccessPinResponse apply(ResendAccessPinResponse response) {
                    if (response.getAuthenticationError() != null) {
                        Exceptions.propagate(new LoginError(response.getErrorCode(), response.getAuthenticationError()));
                    } else if (response.getError() != null) {
                        Exceptions.propagate(new LoginError(response.getErrorCode(), response.getError()));
                    }
                    return response;
                }
            }).subscribe(new Observer<ResendAccessPinResponse>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(ResendAccessPinResponse resendAccessPinResponse) {
                    // The server's text goes out as a message rather than an error, so the login
                    // fragments show it in the success colour.
                    notifyMessage(resendAccessPinResponse.getMessage());
                }

                @Override
                public void onError(Throwable e) {
                    notifyError(e.getMessage());
                }

                @Override
                public void onComplete() {

                }
            });
        } catch (GeneralSecurityException e) {
            notifyError(activity.getString(R.string.error_gse_connection));
        }
    }

    private void doAuthenticate(Activity activity, Bundle args) {
        String encLoginId = args.getString("user_id_encrypted", null);
        String newPassword = args.getString("new_password");
        // The new password is encrypted before it is placed in the request.
        final String securePassword = SecurityUtil.encrypt(newPassword);

        ValidUser validUser = DataController.getValidUser();
        // Protocol and client id come from the saved user, so a user must already have been saved,
        // as registration does.
        String protocol = validUser.getProtocol();
        String clientId = validUser.getClientId();
        // The current millisecond clock, turned into a string, is sent as the device update id.
        String updateDeviceId = String.valueOf(System.currentTimeMillis());

        AuthenticateRequest authenticateRequest = new AuthenticateRequest(protocol, clientId, encLoginId, securePassword, true, updateDeviceId, "android");

        String serverUrl = ((BaseLoginActivity) activity).getServerUrl();

        try {
            initLoginService(serverUrl);
            // Besides the request, the call sends the app version code, the current time, the app
            // key hash and the device language.
            loginService.onBoardingUserAuthenticate(authenticateRequest, Util.getAppVersionCode(), System.currentTimeMillis(),
                    Util.getKeyHash(), Locale.getDefault().getLanguage()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).map(new Function<AuthenticateResponse, AuthenticateResponse>() {
                @Override
                public AuthenticateResponse apply(AuthenticateResponse response) {
                    if (response.getAuthenticationError() != null) {
                        Exceptions.propagate(new LoginError(response.getErrorCode(), response.getAuthenticationError()));
                    } else if (response.getError() != null) {
                        Exceptions.propagate(new LoginError(response.getErrorCode(), response.getError()));
                    }
                    return response;
                }
            }).subscribe(new Observer<AuthenticateResponse>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(AuthenticateResponse response) {
                    // The response body is not read; a successful reply only moves on to session
                    // init.
                    initSession(activity);
                }

                @Override
                public void onError(Throwable e) {
                    notifyError(e.getMessage());
                }

                @Override
                public void onComplete() {

                }
            });
        } catch (GeneralSecurityException e) {
            notifyError(activity.getString(R.string.error_gse_connection));
        }
    }

    private DsaLoginController() {
        super();
    }

    public static DsaLoginController getInstance2() {

        return instance;
    }
    protected void initSession(final Activity activity) {
        // check network connectivity
        if (!NetworkUtil.isConnected(VymoApplication.getAppContext())) {
            notifyError(activity.getString(R.string.error_network_unavailable));
            return;
        }
        // Fetches the session from the DSA init-session URL of the activity's current server.
        // onTaskEnd hides the progress dialog if it is still showing.
        new CachedJsonHttpTask<>(BaseLoginResponse.class, new TaskCallback<BaseLoginResponse>() {
            @Override
            public void onSuccess(BaseLoginResponse baseLoginResponse) {
                Log.e(logTag5, "Session init success.");
                try {
                    // onLoginSuccess may throw LoginException. Its message then goes through
                    // onFailure, which reports the error and hides the dialog, and the success
                    // notice below is skipped.
                    onLoginSuccess(activity, baseLoginResponse);
                } catch (LoginException le) {
                    onFailure(le.getMessage());
                    return;
                }
                // A null message signals success; the login fragments treat it as clearing the
                // error and restoring the button without showing text.
                notifyMessage(null);
            }

            @Override
            public Context getActivity() {
                return activity;
            }

            @Override
            public void onFailure(String message) {
                Log.e(logTag5, "Session init failed.");
                notifyError(message);
                VymoProgressDialog.hide();
            }

            @Override
            public void onTaskEnd() {
                if (VymoProgressDialog.isShowing()) {
                    VymoProgressDialog.hide();
                }
            }
        }, BaseUrls.getDSAInitSessionUrl(((BaseLoginActivity) activity).getServerUrl())).start();
    }
    /**
     * Expects on_boarding_name, on_boarding_email and on_boarding_phone in args. On success, the
     * same bundle gets next_state set to the thank-you state.
     */
    public void registerOnBoarding(final Activity activity, final Bundle args) {
        doRegister(activity, args);
    }

    /**
     * Expects user_id_encrypted and new_password in args; a successful reply leads straight into
     * initSession.
     */
    public void authenticateOnBoarding(final Activity activity, final Bundle args) {
        doAuthenticate(activity, args);
    }

    /**
     * Expects user_id_encrypted in args; the server's reply text is reported as a message.
     */
    public void resendOnBoardingPin(final Activity activity, final Bundle args) {
        doResendPin(activity, args);
    }

}
