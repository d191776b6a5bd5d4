/*
 * Turns a raw map of Aadhaar fields into a new map keyed by input-field tags, then derives extra
 * entries from it. normalize first copies each entry whose key has a tag mapping. It then reads
 * that copied map back by the keys "name", "gender", "wo", "ho", "do" and "so" to add name parts,
 * a normalized gender, marital status with spouse name, and father's name. The date of birth is
 * instead read from the raw input and turned into an age and an epoch-millisecond value, and the
 * input map itself is never modified.
 */
package aadhaar.parse;

import android.text.TextUtils;
import android.util.Log;

import in.lansavik.android.core.models.cardreader.AadhaarTags;
import in.lansavik.android.core.utils.VymoDateFormats;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AadhaarFieldNormalizer extends AadhaarTags {

    /**
     * Maps Aadhaar fields to input field tags and derives name parts, gender, marital status,
     * father's name, age and date of birth from them.
     */
    public static Map<String, String> normalize(Map<String, String> input) {
        // A fresh output map; entries of the input without a tag mapping are dropped rather than
        // copied.
        Map<String, String> aadhaarDetailsHashMap = new HashMap<>();

        for (Iterator<Map.Entry<String, String>> iterator = input.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry<String, String> pair = iterator.next();
            // Entries with a null key or value are skipped; if two input keys map to the same tag,
            // whichever the iterator reaches last overwrites the other.
            if (pair.getKey() == null || pair.getValue() == null) continue;

            String entryKey = AadhaarTags.getAadhaarToInputFieldsTagsMap().get(pair.getKey());
            if (entryKey != null) {
                aadhaarDetailsHashMap.put(entryKey, pair.getValue());
            }
        }

        String displayName = aadhaarDetailsHashMap.get("name");
        if (displayName != null) {
            displayName = displayName.trim();
            // Splitting on a single space, "Ram Kumar Singh" gives first "Ram", middle "Kumar" and
            // last "Singh"; a one-word name sets only the first name.
            String[] splitedDisplayName = displayName.split(" ");
            int nameTokens = splitedDisplayName.length;
            if (nameTokens >= 1) {
                aadhaarDetailsHashMap.put(AadhaarTags.getAadhaarToInputFieldsTagsMap().get("first_name"), splitedDisplayName[0]);
                if (nameTokens > 1) {
                    aadhaarDetailsHashMap.put(AadhaarTags.getAadhaarToInputFieldsTagsMap().get("last_name"), splitedDisplayName[nameTokens - 1]);
                }
                if (nameTokens > 2) {
                    aadhaarDetailsHashMap.put(AadhaarTags.getAadhaarToInputFieldsTagsMap().get("middle_name"), TextUtils.join(" ", Arrays.copyOfRange(splitedDisplayName, 1, nameTokens - 1)));
                }
            }
        }

        // Matching ignores case, so "m" or "MALE" become "Male", and F and T are handled the same
        // way; any other value is stored unchanged under the gender tag.
        String gender = aadhaarDetailsHashMap.get("gender");
        if (gender != null) {
            if (gender.equalsIgnoreCase("M") || gender.equalsIgnoreCase("Male")) {
                gender = "Male";
            } else if (gender.equalsIgnoreCase("F") || gender.equalsIgnoreCase("Female")) {
                gender = "Female";
            } else if (gender.equalsIgnoreCase("T") || gender.equalsIgnoreCase("Transgender")) {
                gender = "Transgender";
            }
            aadhaarDetailsHashMap.put(AadhaarTags.getAadhaarToInputFieldsTagsMap().get("gender"), gender);
        }

        String wifeOf = aadhaarDetailsHashMap.get("wo");
        String husbandOf = aadhaarDetailsHashMap.get("ho");
        if (wifeOf != null || husbandOf != null) {
            // When both are present, the wife-of value wins over husband-of.
            String surName = (wifeOf == null) ? husbandOf : wifeOf;
            aadhaarDetailsHashMap.put(AadhaarTags.getAadhaarToInputFieldsTagsMap().get("marital_status"), "Married");
            aadhaarDetailsHashMap.put(AadhaarTags.getAadhaarToInputFieldsTagsMap().get("spouse_name"), surName);
        }

        String daughterOf = aadhaarDetailsHashMap.get("do");
        String sonOf = aadhaarDetailsHashMap.get("so");
        if (daughterOf != null || sonOf != null) {
            // Daughter-of takes precedence over son-of when both exist.
            String relation = (daughterOf == null) ? sonOf : daughterOf;
            aadhaarDetailsHashMap.put(AadhaarTags.getAadhaarToInputFieldsTagsMap().get("father_name"), relation);
        }

        // Read from the raw input by its original key, unlike the derived fields above.
        String dob = input.get("dob");
        if (dob != null) {
            dob = dob.trim();
            // The parse format is chosen from the trimmed string itself; if parsing fails, only a
            // log line is written and neither age nor dob is added.
            final DateFormat format = VymoDateFormats.getFormatAadhaarDobType(dob);
            try {
                Date dobDate = format.parse(dob);
                if (dobDate != null) {
                    aadhaarDetailsHashMap.put(AadhaarTags.getAadhaarToInputFieldsTagsMap().get("age"), String.valueOf(AadhaarTags.getAge(dobDate)));
                    // Stored as milliseconds since the epoch in string form, next to the age
                    // computed from the same date.
                    aadhaarDetailsHashMap.put(AadhaarTags.getAadhaarToInputFieldsTagsMap().get("dob"), String.valueOf(dobDate.getTime()));
                }
            } catch (ParseException e) {
                Log.e("AD", "Exception while parsing DOB value to date." + e.getMessage());
            }
        }
        return aadhaarDetailsHashMap;
    }

}
