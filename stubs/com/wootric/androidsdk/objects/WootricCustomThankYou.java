// Stand-in for Wootric's WootricCustomThankYou: the link shown to promoters after a survey.
package com.wootric.androidsdk.objects;

import android.net.Uri;

public class WootricCustomThankYou {
    private String promoterLinkText;
    private Uri promoterLinkUri;

    public void setPromoterLinkText(String text) {
        promoterLinkText = text;
    }

    public void setPromoterLinkUri(Uri uri) {
        promoterLinkUri = uri;
    }
}
