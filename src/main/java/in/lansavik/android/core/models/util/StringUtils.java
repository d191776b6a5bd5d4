package in.lansavik.android.core.models.util;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Utility class with methods for string operations.
 *
 */
public class StringUtils {

    private StringUtils() {
        // Not to be instantiated
    }

    public static boolean containsHtml(String input) {
        if (input == null || input.isEmpty()) {
            return false;
        }

        // Matches either a tag or an entity such as "&amp;". Quoted attribute values may contain
        // '>'. find() accepts a match anywhere in the input.
        Pattern pattern = Pattern.compile(
                "(?:<(\"[^\"]*\"|'[^']*'|[^'\">])*(>|\\s*\\/>)|&[^;]+;)+");
        return pattern.matcher(input).find();
    }

    public static String htmlTextConversion(String htmlToConvert){

        // Null or empty input gives "" rather than null.
        if(TextUtils.isEmpty(htmlToConvert)){
            return "";
        }
        String convertedHtml;
        Spanned spanned = Html.fromHtml(htmlToConvert);
        // toString() keeps only the text and drops the span markup.
        convertedHtml = spanned.toString();
        return convertedHtml;

    }
}
