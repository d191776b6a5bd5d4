package in.lansavik.android.core.models.location;

import android.location.Address;

import java.util.Locale;

/**
 * The address kept on a VymoLocation, filled field by field from a geocoder Address or from a
 * place name.
 */
public class CustomAddress extends Address {

    public CustomAddress(Locale locale) {
        super(locale);
    }
}
