package in.lansavik.android.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.getvymo.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import in.lansavik.android.core.models.config.I18nConfig;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class I18nUtilTest {

    private final I18nConfig us = new I18nConfig("en-US", "en", "US", "$", "KJTM", "USD");

    @Before
    public void setUp() throws Exception {
        TestContext.install(RuntimeEnvironment.getApplication());
        I18nUtil.reset();
    }

    @Test
    public void compactAmountsScaleToThousandsMillionsAndBillions() {
        I18nUtil format = I18nUtil.getI18nUtil(us);
        assertEquals("999", format.priceToString(999, true, 2));
        assertEquals("1K", format.priceToString(1000, true, 2));
        assertEquals("1.50K", format.priceToString(1500, true, 2));
        assertEquals("2.50Jt", format.priceToString(2_500_000, true, 2));
        assertEquals("3.00M", format.priceToString(3_000_000_000d, true, 2));
    }

    @Test
    public void fullAmountsKeepTheCurrencySymbolWhereTheLocalePutsIt() {
        assertEquals("$1.50K", I18nUtil.getI18nUtil(us).priceToString(1500, false, 2));
    }

    @Test
    public void indianUnitsUseLakhsAndCrores() {
        I18nUtil format = I18nUtil.getI18nUtil(I18nConfig.getDetault());
        assertEquals("2.50" + StringUtils.getString(R.string.lakh_postfix), format.priceToString(250_000, true, 2));
        assertEquals("1.20" + StringUtils.getString(R.string.crore_postfix), format.priceToString(12_000_000, true, 2));
        assertEquals("5.50" + StringUtils.getString(R.string.thousand_postfix), format.priceToString(5_500, true, 2));
        assertTrue(format.priceToCommaString(100f).startsWith("₹"));
    }

    @Test
    public void quantityNamesMatchIgnoringCaseAndUnknownOnesGivePlainText() {
        I18nUtil format = I18nUtil.getI18nUtil(us);
        assertEquals("1.50" + StringUtils.getString(R.string.thousand_postfix), format.priceToQuantity(1500f, "kmb"));
        assertEquals("1.50K", format.priceToQuantity(1500f, "KJTM"));
        assertEquals("1500.0", format.priceToQuantity(1500f, "other"));
    }

    @Test
    public void distancesAboveAKilometreSwitchUnits() {
        assertEquals("1000 " + StringUtils.getString(R.string.meters), I18nUtil.distanceToString(1000));
        assertEquals("1.50 " + StringUtils.getString(R.string.kilometers), I18nUtil.distanceToString(1500));
    }
}
