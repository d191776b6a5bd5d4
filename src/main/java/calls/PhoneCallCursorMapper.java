package calls;

import android.database.Cursor;

import app.config.DataController;
import app.db.vymo.DatabaseHelper;
import in.lansavik.android.base.workmanager.WorkManagerScheduler;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.leadprofile.LeadProfile;
import in.lansavik.android.core.models.leadprofile.LeadProfiles;
import in.lansavik.android.core.models.phone.PhoneCallV2;

/**
 * Reads rows of the legacy "atc" call table and tracks their move into PhoneCallTable.
 */
public class PhoneCallCursorMapper {
    private static final String LEGACY_TABLE = "atc";

    private PhoneCallCursorMapper() {
    }

    /**
     * Starts the migration worker while the legacy rows have not been moved yet.
     */
    public static void initialize() {
        if (DataController.getAtcMigrationCompleted() == 0) {
            WorkManagerScheduler.startATCMigrationWorker();
        }
    }

    /**
     * An upgraded database may still hold legacy rows, so the migration runs again.
     */
    public static void onDatabaseUpgraded() {
        DataController.setAtcMigrationState(0);
    }

    /**
     * The legacy rows now live in PhoneCallTable; dropping their table keeps them from being copied
     * twice.
     */
    public static void onAtcMigrated() {
        DatabaseHelper.getInstance().getWritableDatabase(DataController.getOrCreateSqlCipherKey())
                .execSQL("DROP TABLE IF EXISTS " + LEGACY_TABLE);
    }

    /**
     * Maps the cursor's current row. The legacy table holds one lead profile per row; a row that
     * already has the list column keeps that list.
     */
    public static PhoneCallV2 fromCursor(Cursor cursor) {
        PhoneCallV2 phoneCall = new PhoneCallV2();
        phoneCall.setId(getString(cursor, "_id"));
        phoneCall.setType(getInt(cursor, "call_type"));
        phoneCall.setNumberOfMissedCall(getInt(cursor, "number_of_calls"));
        phoneCall.setDuration(getInt(cursor, "call_duration"));
        String callTime = getString(cursor, "call_time");
        if (callTime != null) {
            phoneCall.setDateMillisecond(Long.parseLong(callTime));
        }
        phoneCall.setEventId(getString(cursor, "event_id"));
        phoneCall.setIsdCode(getString(cursor, "isd_code"));
        phoneCall.setNumber(getString(cursor, "phone_number"));
        phoneCall.setNormalisedNumber(getString(cursor, "normalised_phone_number"));

        LeadProfiles profiles = null;
        String profilesJson = getString(cursor, "lead_profiles");
        if (profilesJson != null) {
            profiles = Gson.getInstance().fromJson(profilesJson, LeadProfiles.class);
        }
        if (profiles == null || profiles.getResults() == null || profiles.getResults().isEmpty()) {
            LeadProfile profile = Gson.getInstance().fromJson(getString(cursor, "lead_profile"), LeadProfile.class);
            profiles = new LeadProfiles();
            if (profile != null) {
                profiles.getResults().add(profile);
            }
        }
        phoneCall.setLeadProfileList(profiles);
        return phoneCall;
    }

    private static String getString(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? null : cursor.getString(index);
    }

    private static int getInt(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? 0 : cursor.getInt(index);
    }
}
