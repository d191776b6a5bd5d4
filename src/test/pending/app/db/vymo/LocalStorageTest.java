package app.db.vymo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Pair;

import app.database.CacheStore;
import app.database.LocalStore;
import database.SecureStorage;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LocalStorageTest {

    @Before
    public void registerTables() {
        // The registry is static and refuses a second registration of a table.
        if (TableRegistry.tables.isEmpty()) {
            TableRegistry.resetTables();
        }
    }

    @After
    public void closeDatabase() {
        DatabaseHelper.getInstance().close();
    }

    @Test
    public void preferencesAreReadBackUnderTheirKeyAndType() {
        assertEquals(0L, AppPreferences.getLastAppOpenTime());
        assertFalse(AppPreferences.isPhotoDisabled());
        assertTrue(AppPreferences.getUserModuleVersionsMap().isEmpty());

        AppPreferences.setLastAppOpenTime(1_700_000_000_123L);
        AppPreferences.setPhotoDisabled(true);
        AppPreferences.setVisitRunningState("true");
        Map<String, String> versions = new HashMap<>();
        versions.put("leads", "42");
        AppPreferences.setUserModuleVersionsMap(versions);
        SecureStorage.getInstance().putString("base_url", "http://127.0.0.1:8080/");

        assertEquals(1_700_000_000_123L, AppPreferences.getLastAppOpenTime());
        assertTrue(AppPreferences.isPhotoDisabled());
        assertEquals("true", AppPreferences.getVisitRunningState());
        assertEquals("42", AppPreferences.getUserModuleVersionsMap().get("leads"));
        assertEquals("http://127.0.0.1:8080/", SecureStorage.getInstance().getString("base_url", null));

        // Logout clears the preferences but not the secure storage.
        AppPreferences.clearPreferences();
        assertEquals(0L, AppPreferences.getLastAppOpenTime());
        assertNull(AppPreferences.getVisitRunningState());
        assertEquals("http://127.0.0.1:8080/", SecureStorage.getInstance().getString("base_url", null));
    }

    @Test
    public void tablesStoreQueryAndDeleteRowsThroughTheHelper() throws Exception {
        CacheStore cache = CacheStore.getInstance();
        cache.insert("leads?page=1", "Leads", "{\"a\":1}");
        cache.insert("leads?page=2", "Leads", "{\"a\":2}");
        cache.insert("leads?page=1", "Leads", "{\"a\":3}");
        cache.insert("me", "User", "{}");

        Map<String, String> leads = cache.getCachedData("Leads");
        assertEquals(2, leads.size());
        assertEquals("{\"a\":3}", leads.get("leads?page=1"));
        assertEquals(3, cache.getCount());

        assertEquals(1, cache.delete("leads?page=2"));
        assertEquals(2, DatabaseHelper.getInstance().getRowCount(cache.getTableName()));

        LocalStore local = LocalStore.getInstance();
        local.insertItem("item-1", "{\"v\":1}", "pending_item_type_mo", "MOPendingItem", 0, false);
        local.updateItem("item-1", "{\"v\":2}", "pending_item_type_mo", "MOPendingItem", 1, true);
        local.updateItem("item-2", "{}", "pending_item_type_atc", "AtcPendingItem", 0, false);
        Map<String, Pair<String, String>> items = local.getStoredItems();
        assertEquals(2, items.size());
        assertEquals("pending_item_type_mo", items.get("item-1").first);
        assertEquals("{\"v\":2}", items.get("item-1").second);

        // A user switch empties the cache but keeps the pending items.
        DatabaseHelper.getInstance().clearAll();
        assertEquals(0, cache.getCount());
        assertEquals(2, local.getRowCount());

        local.deleteItem("item-2");
        assertEquals(1, local.getStoredItems().size());
    }
}
