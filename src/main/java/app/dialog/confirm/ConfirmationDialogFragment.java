/*
 * Shows an AlertDialog built from a ConfirmationDialogConfig and forwards button clicks to a
 * ConfirmationListener. The fluent setters store the listener, config and cancelable flag in
 * fields and also in the argument Bundle: the config as JSON, the listener only as a has_listener
 * flag. onCreate restores config and flag from those arguments when the config field is empty.
 * onCreateDialog then fills in a default config and a do-nothing listener before building the
 * dialog. show and showReplacing do nothing without a config, and first dismiss any fragment
 * already under the same tag.
 */
package app.dialog.confirm;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import component.AppComponent;

import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.utils.StringExtensionKt;

import strings.DialogStringRes;

public class ConfirmationDialogFragment extends DialogFragment {

  public static ConfirmationDialogFragment newInstance(ConfirmationListener listener,
      ConfirmationDialogConfig config) {
    // Listener and config are plain fields. An instance built without them starts with both null.
    // The config and the cancelable flag are kept in the arguments too, so that a dialog recreated
    // through the empty constructor shows them again; the listener can't be kept.
    return new ConfirmationDialogFragment().setListener(listener).setConfig(config);
  }

  private ConfirmationListener listener;
  /**
   * Written to the arguments only by setDialogCancelable, so a recreated dialog that never had it
   * set falls back to this default of true.
   */
  private boolean cancelable = true;
  private ConfirmationDialogConfig config;

  /**
   * Gives all three buttons the branded primary color; it runs from the show listener, after the
   * dialog has created its buttons.
   */
  private static void styleButtons(AlertDialog dialog, DialogInterface dialogInterface) {
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(AppComponent.getMediator().getUiUtilMediator().getBrandedPrimaryColorWithDefault());
    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(AppComponent.getMediator().getUiUtilMediator().getBrandedPrimaryColorWithDefault());
    dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(AppComponent.getMediator().getUiUtilMediator().getBrandedPrimaryColorWithDefault());
  }

  public ConfirmationDialogFragment setListener(ConfirmationListener listener) {
    this.listener = listener;
    // The Bundle is created by whichever setter runs first, so the setters may be chained in any
    // order.
    if (getArguments() == null) setArguments(new Bundle());
    // Records only whether a caller-supplied listener exists: null or an exact
    // DefaultConfirmationListener stores false. A subclass of DefaultConfirmationListener stores
    // true, because the check compares exact classes.
    getArguments().putBoolean("has_listener",
        listener != null && listener.getClass() != DefaultConfirmationListener.class);
    return this;
  }

  public ConfirmationDialogFragment setDialogCancelable(boolean cancelable) {
    this.cancelable = cancelable;
    if (getArguments() == null) setArguments(new Bundle());
    getArguments().putBoolean("cancelable", cancelable);
    return this;
  }

  public ConfirmationDialogFragment setConfig(ConfirmationDialogConfig config) {
    this.config = config;
    if (getArguments() == null) setArguments(new Bundle());
    // The config travels as a JSON string, so its fields must stay convertible by this Gson
    // instance.
    getArguments().putString("config", Gson.getInstance().toJson(config));
    return this;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Recreated through the empty constructor: the config and the flag come back from the
    // arguments. A listener can't be kept, so a dialog whose buttons acted for the caller closes
    // instead of showing buttons that do nothing.
    if (config == null && getArguments() != null) {
      config = Gson.getInstance().fromJson(getArguments().getString("config"),
          ConfirmationDialogConfig.class);
      // Uses the field's current value, true unless a setter ran, when the key is absent.
      cancelable = getArguments().getBoolean("cancelable", cancelable);
      if (listener == null && getArguments().getBoolean("has_listener")) {
        dismissAllowingStateLoss();
      }
    }
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

    // Fallback with a default title, a whitelabel message and a positive text, and no negative or
    // neutral button.
    if (config == null) {
      config = new ConfirmationDialogConfig(getString(DialogStringRes.defaultTitle),
          StringExtensionKt.getStringWhitelabel(getContext(), DialogStringRes.defaultMessage),
          getString(DialogStringRes.defaultPositiveText));
    }

    // Keeps the click handlers from calling a null listener.
    if (listener == null) listener = new DefaultConfirmationListener();

    if (!TextUtils.isEmpty(config.getTitle())) {
      alertDialogBuilder.setTitle(config.getTitle());
    }

    if (!TextUtils.isEmpty(config.getNeutralText())) {
      // Button texts are shown upper-cased with the default locale.
      alertDialogBuilder.setNeutralButton(config.getNeutralText().toUpperCase(),
          (dialogInterface, which) -> onNeutralClicked(dialogInterface, which));
    }

    if (!TextUtils.isEmpty(config.getNegativeText())) {
      alertDialogBuilder.setNegativeButton(config.getNegativeText().toUpperCase(),
          (dialogInterface, which) -> onNegativeClicked(dialogInterface, which));
    }

    // The message and positive button are added only together: a config with message "Delete?" but
    // no positive text shows neither.
    if (!TextUtils.isEmpty(config.getMessage()) && !TextUtils.isEmpty(config.getPositiveText())) {
      alertDialogBuilder.setMessage(config.getMessage())
          .setPositiveButton(config.getPositiveText().toUpperCase(),
              (dialogInterface, which) -> onPositiveClicked(dialogInterface, which));
    }
    AlertDialog dialog = alertDialogBuilder.create();
    dialog.setOnShowListener(dialogInterface -> styleButtons(dialog, dialogInterface));
    // The same flag governs both back-press cancelling and touches outside the dialog.
    dialog.setCancelable(cancelable);
    dialog.setCanceledOnTouchOutside(cancelable);

    return dialog;
  }

  @Override
  public void show(FragmentManager manager, String tag) {
    // A dialog without a config is silently never shown, even though onCreateDialog could supply a
    // default.
    if (config == null) return;
    Fragment f = manager.findFragmentByTag(tag);
    // Keeps one dialog per tag; the cast throws ClassCastException if the tag belongs to a
    // fragment that isn't a DialogFragment.
    if (f != null) {
      ((DialogFragment) f).dismiss();
    }
    super.show(manager, tag);
  }

  /**
   * Dismisses any dialog already shown under the tag, allowing state loss, and adds this one
   * in a new transaction.
   */
  @Deprecated
  public void showReplacing(FragmentManager manager, String tag) {
    if (config == null) return;
    Fragment f = manager.findFragmentByTag(tag);
    if (f != null) {
      ((DialogFragment) f).dismissAllowingStateLoss();
    }
    FragmentTransaction ft = manager.beginTransaction();
    ft.add(this, tag);
    // Commits even after state has been saved, so the call doesn't throw, but the added dialog may
    // be lost on restore.
    ft.commitAllowingStateLoss();
  }

  /**
   * The click handlers ignore the interface and button index; each calls the matching listener
   * method.
   */
  private void onPositiveClicked(DialogInterface dialogInterface, int which) {
    listener.onPositiveClicked();
  }

  private void onNegativeClicked(DialogInterface dialogInterface, int which) {
    listener.onNegativeClicked();
  }

  private void onNeutralClicked(DialogInterface dialogInterface, int which) {
    listener.onNeutralClicked();
  }
}
