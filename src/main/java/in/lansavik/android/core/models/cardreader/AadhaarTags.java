/*
 * Translates Aadhaar-side field keys into the tags of the app's input fields. Two parallel sets of
 * string constants hold those keys and tags, and a static map built once when the class loads
 * pairs each of the 27 Aadhaar keys with one tag. Subclasses and classes in this package read that
 * map through getAadhaarToInputFieldsTagsMap, and getAge turns a birth date into whole years.
 * Among the constants, only RESPONSE_XML_TAG is public.
 */
package in.lansavik.android.core.models.cardreader;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AadhaarTags {
    /**
     * Aadhaar-side keys; each one appears exactly once as a key in the map below.
     */
    protected static final String AADHAAR_ADDRESS = "address";
    protected static final String AADHAAR_AGE = "age";
    protected static final String AADHAAR_CO = "co";
    protected static final String AADHAAR_DIST = "dist";
    protected static final String AADHAAR_DO = "do";
    protected static final String AADHAAR_DOB = "dob";
    protected static final String AADHAAR_FATHER_NAME = "father_name";
    protected static final String AADHAAR_FIRST_NAME = "first_name";
    protected static final String AADHAAR_GENDER = "gender";
    protected static final String AADHAAR_HO = "ho";
    protected static final String AADHAAR_HOUSE = "house";
    protected static final String AADHAAR_LAST_NAME = "last_name";
    protected static final String AADHAAR_LM = "lm";
    protected static final String AADHAAR_LOC = "loc";
    protected static final String AADHAAR_MARITAL_STATUS = "marital_status";
    protected static final String AADHAAR_MIDDLE_NAME = "middle_name";
    protected static final String AADHAAR_NAME = "name";
    protected static final String AADHAAR_PC = "pc";
    protected static final String AADHAAR_PHOTO = "photo";
    protected static final String AADHAAR_PO = "po";
    protected static final String AADHAAR_SO = "so";
    protected static final String AADHAAR_SPOUSE_NAME = "spouse_name";
    protected static final String AADHAAR_STATE = "state";
    protected static final String AADHAAR_STREET = "street";
    protected static final String AADHAAR_UID = "uid";
    protected static final String AADHAAR_VTC = "vtc";
    protected static final String AADHAAR_WO = "wo";
    /**
     * Input-field tags. Nine of them differ from the matching Aadhaar key, for example dist
     * becomes district, house becomes house_no, loc becomes area, pc becomes pincode and vtc
     * becomes city; the rest keep the same text.
     */
    protected static final String INPUTFIELD_TAG_ADDRESS = "address";
    protected static final String INPUTFIELD_TAG_AGE = "age";
    protected static final String INPUTFIELD_TAG_CO = "co";
    protected static final String INPUTFIELD_TAG_DIST = "district";
    protected static final String INPUTFIELD_TAG_DO = "do";
    protected static final String INPUTFIELD_TAG_DOB = "dob";
    protected static final String INPUTFIELD_TAG_FATHER_NAME = "father_name";
    protected static final String INPUTFIELD_TAG_FIRST_NAME = "first_name";
    protected static final String INPUTFIELD_TAG_GENDER = "gender";
    protected static final String INPUTFIELD_TAG_HO = "ho";
    protected static final String INPUTFIELD_TAG_HOUSE = "house_no";
    protected static final String INPUTFIELD_TAG_LAST_NAME = "last_name";
    protected static final String INPUTFIELD_TAG_LM = "landmark";
    protected static final String INPUTFIELD_TAG_LOC = "area";
    protected static final String INPUTFIELD_TAG_MARITAL_STATUS = "marital_status";
    protected static final String INPUTFIELD_TAG_MIDDLE_NAME = "middle_name";
    protected static final String INPUTFIELD_TAG_NAME = "name";
    protected static final String INPUTFIELD_TAG_PC = "pincode";
    protected static final String INPUTFIELD_TAG_PHOTO = "profile_pic";
    protected static final String INPUTFIELD_TAG_PO = "post_office";
    protected static final String INPUTFIELD_TAG_SO = "so";
    protected static final String INPUTFIELD_TAG_SPOUSE_NAME = "spouse_name";
    protected static final String INPUTFIELD_TAG_STATE = "state";
    protected static final String INPUTFIELD_TAG_STREET = "street";
    protected static final String INPUTFIELD_TAG_UID = "aadhaar_uid";
    protected static final String INPUTFIELD_TAG_VTC = "city";
    protected static final String INPUTFIELD_TAG_WO = "wo";
    /**
     * The only public constant, so code outside this package and its subclasses can read this
     * string.
     */
    public static final String RESPONSE_XML_TAG = "PrintLetterBarcodeData";
    /**
     * Keys are Aadhaar-side names and values are input-field tags, so a lookup with any other key
     * returns null.
     */
    private static Map<String, String> aadhaarDetailsToInputFieldTagMap = new HashMap<>();

    static {
        // Some entries use literals instead of the constants, but each literal equals the matching
        // constant's text, so the pairs are the same either way. All keys are distinct; a later
        // put with an existing key would silently replace its tag.
        aadhaarDetailsToInputFieldTagMap.put("name", "name");
        aadhaarDetailsToInputFieldTagMap.put("gender", "gender");
        aadhaarDetailsToInputFieldTagMap.put("dob", "dob");
        aadhaarDetailsToInputFieldTagMap.put("uid", INPUTFIELD_TAG_UID);
        aadhaarDetailsToInputFieldTagMap.put("co", "co");
        aadhaarDetailsToInputFieldTagMap.put("do", "do");
        aadhaarDetailsToInputFieldTagMap.put("so", "so");
        aadhaarDetailsToInputFieldTagMap.put("wo", "wo");
        aadhaarDetailsToInputFieldTagMap.put("ho", "ho");
        aadhaarDetailsToInputFieldTagMap.put("house", INPUTFIELD_TAG_HOUSE);
        aadhaarDetailsToInputFieldTagMap.put("street", "street");
        aadhaarDetailsToInputFieldTagMap.put("loc", "area");
        aadhaarDetailsToInputFieldTagMap.put("vtc", INPUTFIELD_TAG_VTC);
        aadhaarDetailsToInputFieldTagMap.put("po", INPUTFIELD_TAG_PO);
        aadhaarDetailsToInputFieldTagMap.put("dist", INPUTFIELD_TAG_DIST);
        aadhaarDetailsToInputFieldTagMap.put("state", "state");
        aadhaarDetailsToInputFieldTagMap.put("pc", "pincode");
        aadhaarDetailsToInputFieldTagMap.put("lm", "landmark");
        aadhaarDetailsToInputFieldTagMap.put("photo", INPUTFIELD_TAG_PHOTO);
        aadhaarDetailsToInputFieldTagMap.put(AADHAAR_FIRST_NAME, INPUTFIELD_TAG_FIRST_NAME);
        aadhaarDetailsToInputFieldTagMap.put(AADHAAR_MIDDLE_NAME, INPUTFIELD_TAG_MIDDLE_NAME);
        aadhaarDetailsToInputFieldTagMap.put(AADHAAR_LAST_NAME, "last_name");
        aadhaarDetailsToInputFieldTagMap.put(AADHAAR_AGE, INPUTFIELD_TAG_AGE);
        aadhaarDetailsToInputFieldTagMap.put(AADHAAR_MARITAL_STATUS, INPUTFIELD_TAG_MARITAL_STATUS);
        aadhaarDetailsToInputFieldTagMap.put(AADHAAR_ADDRESS, INPUTFIELD_TAG_ADDRESS);
        aadhaarDetailsToInputFieldTagMap.put(AADHAAR_SPOUSE_NAME, INPUTFIELD_TAG_SPOUSE_NAME);
        aadhaarDetailsToInputFieldTagMap.put(AADHAAR_FATHER_NAME, INPUTFIELD_TAG_FATHER_NAME);
    }

    /**
     * Returns the shared mutable map itself, so a put or remove by any caller changes the mapping
     * for every later caller.
     */
    protected static Map<String, String> getAadhaarToInputFieldsTagsMap() {
        return aadhaarDetailsToInputFieldTagMap;
    }

    /**
     * Age counts whole calendar years since the date, one less before this year's birthday. A
     * null date throws NullPointerException, and a future date gives 0 or a negative number.
     */
    protected static int getAge(Date date) {
        // birth holds the given date; now holds the current time in the default time zone.
        Calendar birth = Calendar.getInstance();
        birth.setTime(date);
        Calendar now = Calendar.getInstance();
        // Starts from the plain difference in calendar years, which is one too high until this
        // year's birthday has come.
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        // The month is compared first and the day only when the months are equal; Calendar's
        // 0-based months cause no error because both sides use them. Example: born on day 15 of a
        // month and checked on day 10 of the same month, with a year difference of 24, gives 24
        // and then 23.
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }
}
