package in.lansavik.android.base.util;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;

import com.getvymo.android.R;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import app.config.DataController;
import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.core.models.users.User;
import in.lansavik.android.core.utils.StringExtensionKt;

/**
 * String lookups (resources, translations) and the masking, trimming and case rules the screens
 * share.
 */
public class StringUtils {

    private static final Pattern HTML_PATTERN = Pattern.compile("</?[a-zA-Z][^>]*>|&[a-zA-Z]+;|&#\\d+;");
    private static final String RANDOM_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final char MASK_CHAR = 'X';
    private static final char EMAIL_MASK_CHAR = '*';
    private static final String ELLIPSIS = "...";

    private StringUtils() {
    }

    private static Context context() {
        return VymoApplication.getAppContext();
    }

    public static String getString(int resId) {
        return context().getString(resId);
    }

    public static String getString(int resId, Object... formatArgs) {
        return context().getString(resId, formatArgs);
    }

    /**
     * A resource string with the app name and support mail placeholders filled in.
     */
    public static String getStringWhitelabel(int resId, Object... formatArgs) {
        return StringExtensionKt.getStringWhitelabel(context(), resId, formatArgs);
    }

    public static String getCustomString(int resId) {
        return getStringWhitelabel(resId);
    }

    public static String getQuantityString(int resId, int quantity, Object... formatArgs) {
        return context().getResources().getQuantityString(resId, quantity, formatArgs);
    }

    /**
     * The string resource named by the translation key; the key itself when there is none.
     */
    public static String geti18nString(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        Context context = context();
        int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
        if (id == 0) {
            return key;
        }
        return StringExtensionKt.getStringWhitelabel(context, id);
    }

    public static boolean containsHtml(String text) {
        return !TextUtils.isEmpty(text) && HTML_PATTERN.matcher(text).find();
    }

    public static String htmlTextConversion(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        return Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY).toString().trim();
    }

    /**
     * Counts non-overlapping occurrences of sub in text.
     */
    public static int countSubstring(String text, String sub) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(sub)) {
            return 0;
        }
        int count = 0;
        int index = text.indexOf(sub);
        while (index >= 0) {
            count++;
            index = text.indexOf(sub, index + sub.length());
        }
        return count;
    }

    public static boolean doesStringStartsWithGivenPrefix(String text, String prefix) {
        return text != null && prefix != null && text.startsWith(prefix);
    }

    public static String generateFilledStringOfSpecifiedLength(int length, char fill) {
        if (length <= 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            builder.append(fill);
        }
        return builder.toString();
    }

    public static String generateRandomString(int length) {
        StringBuilder builder = new StringBuilder(Math.max(length, 0));
        for (int i = 0; i < length; i++) {
            builder.append(RANDOM_CHARS.charAt(RANDOM.nextInt(RANDOM_CHARS.length())));
        }
        return builder.toString();
    }

    /**
     * "Skip (2)": the negative button text with the attempts left; empty when there is no text,
     * so that the caller falls back to its plural.
     */
    public static String formatRemainingAttemptsString(Context context, String text, int attemptsLeft) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        if (attemptsLeft <= 0) {
            return text;
        }
        return text + " (" + attemptsLeft + ")";
    }

    public static String removeBracketsFromString(String text) {
        if (text == null) {
            return "";
        }
        return text.replaceAll("\\s*[(\\[{][^)\\]}]*[)\\]}]", "");
    }

    public static String getClearDataTitle(Activity activity, int draftCount, int pendingCount) {
        if (draftCount > 0 && pendingCount > 0) {
            return activity.getString(R.string.clear_data_title_drafts_and_pending);
        } else if (pendingCount > 0) {
            return activity.getString(R.string.clear_data_title_pending);
        }
        return activity.getString(R.string.clear_data_title_drafts);
    }

    /**
     * Names the drafts and the unsynced entries that are discarded, worded for a login by another
     * user or for the same one.
     */
    public static String getClearDataMessage(Activity activity, int draftCount, int pendingCount, boolean hasDifferentLogin) {
        List<String> parts = new ArrayList<>();
        if (draftCount > 0) {
            parts.add(activity.getResources().getQuantityString(R.plurals.drafts_count, draftCount, draftCount));
        }
        if (pendingCount > 0) {
            parts.add(activity.getResources().getQuantityString(R.plurals.pending_entries_count, pendingCount, pendingCount));
        }
        String items = TextUtils.join(", ", parts);
        return activity.getString(hasDifferentLogin ? R.string.clear_data_message_different_login
                : R.string.clear_data_message_same_login, items);
    }

    /**
     * Masks the maskCount characters just before the '@' (all of the local part at most).
     */
    public static String getEmailMaskedString(String email, int maskCount) {
        if (TextUtils.isEmpty(email)) {
            return "";
        }
        int at = email.indexOf('@');
        if (at < 0) {
            at = email.length();
        }
        int count = Math.max(0, Math.min(maskCount, at));
        return email.substring(0, at - count) + generateFilledStringOfSpecifiedLength(count, EMAIL_MASK_CHAR) + email.substring(at);
    }

    /**
     * Keeps the last visibleDigits characters and masks the rest.
     */
    public static String getPhoneMaskedString(String phone, int visibleDigits) {
        if (TextUtils.isEmpty(phone)) {
            return "";
        }
        int visible = Math.max(0, Math.min(visibleDigits, phone.length()));
        int masked = phone.length() - visible;
        return generateFilledStringOfSpecifiedLength(masked, MASK_CHAR) + phone.substring(masked);
    }

    /**
     * Masks the first maskLength characters; a length of 0 (the config default) masks nothing.
     */
    public static String getMaskedString(String text, int maskLength) {
        if (TextUtils.isEmpty(text) || maskLength <= 0) {
            return text;
        }
        int masked = Math.min(maskLength, text.length());
        return generateFilledStringOfSpecifiedLength(masked, MASK_CHAR) + text.substring(masked);
    }

    public static String getTrimmedString(String text, int maxLength) {
        if (text == null) {
            return "";
        }
        if (maxLength <= 0 || text.length() <= maxLength) {
            return text;
        }
        return text.substring(0, maxLength) + ELLIPSIS;
    }

    /**
     * Up to maxItems entries, each trimmed to maxLength, then "+n" for the rest.
     */
    public static String getStringFromList(Context context, List<String> items, int maxLength, int maxItems) {
        if (items == null || items.isEmpty()) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        int shown = 0;
        for (String item : items) {
            if (TextUtils.isEmpty(item)) {
                continue;
            }
            if (shown == maxItems) {
                break;
            }
            if (shown > 0) {
                builder.append(", ");
            }
            builder.append(getTrimmedString(item, maxLength));
            shown++;
        }
        int rest = 0;
        for (String item : items) {
            if (!TextUtils.isEmpty(item)) {
                rest++;
            }
        }
        rest -= shown;
        if (rest > 0) {
            builder.append(" +").append(rest);
        }
        return builder.toString();
    }

    public static String getStringFromList(Context context, int maxLength, int maxItems, List<User> users) {
        List<String> names = new ArrayList<>();
        if (users != null) {
            for (User user : users) {
                if (user != null) {
                    names.add(user.getName());
                }
            }
        }
        return getStringFromList(context, names, maxLength, maxItems);
    }

    public static String getHttpsURL(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String trimmed = url.trim();
        if (trimmed.regionMatches(true, 0, "https://", 0, 8)) {
            return trimmed;
        }
        if (trimmed.regionMatches(true, 0, "http://", 0, 7)) {
            return "https://" + trimmed.substring(7);
        }
        return "https://" + trimmed;
    }

    public static String getUrlQueryParam(String url, String key) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return null;
        }
        return Uri.parse(url).getQueryParameter(key);
    }

    /**
     * First letters of the first and last words, upper case: "Ravi Kumar Das" gives "RD".
     */
    public static String getInitials(String name) {
        if (name == null || name.trim().isEmpty()) {
            return "";
        }
        String[] words = name.trim().split("\\s+");
        StringBuilder builder = new StringBuilder();
        builder.append(words[0].charAt(0));
        if (words.length > 1) {
            builder.append(words[words.length - 1].charAt(0));
        }
        return builder.toString().toUpperCase();
    }

    public static boolean isStringContainingOnlySpaces(String text) {
        return text == null || text.trim().isEmpty();
    }

    public static void removeSelfUser(List<User> users) {
        User self = DataController.getUser();
        if (users == null || self == null || self.getCode() == null) {
            return;
        }
        Iterator<User> iterator = users.iterator();
        while (iterator.hasNext()) {
            User user = iterator.next();
            if (user != null && self.getCode().equals(user.getCode())) {
                iterator.remove();
            }
        }
    }

    /**
     * "PENDING_UPDATE" and "pending update" give "Pending Update".
     */
    public static String toCamelCase(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        String[] words = text.trim().split("[_\\s]+");
        StringBuilder builder = new StringBuilder();
        for (String word : words) {
            if (word.isEmpty()) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append(' ');
            }
            builder.append(Character.toUpperCase(word.charAt(0)));
            builder.append(word.substring(1).toLowerCase());
        }
        return builder.toString();
    }
}
