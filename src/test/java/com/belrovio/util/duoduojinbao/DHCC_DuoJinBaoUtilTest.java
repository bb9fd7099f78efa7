/*
 * Checks DHCC_DuoJinBaoUtil as started by DHCC_BaseApplication.onCreate. The value from
 * JinbaoUtil.a is stored in preferences and sent as the risktoken header, clearing empties both,
 * and the link helpers start VIEW activities.
 */
package com.belrovio.util.duoduojinbao;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.belrovio.DHCC_BaseApplication;
import com.belrovio.DHCC_TestBase;
import com.belrovio.manager.DHCC_SPManager;
import com.xunmeng.duoduojinbao.JinbaoUtil;

import org.junit.Test;

public class DHCC_DuoJinBaoUtilTest extends DHCC_TestBase {

    @Test
    public void theStartSavesThePatiForRequestsAndClearEmptiesIt() throws Exception {
        // Robolectric runs onCreate before each test, so a non-empty value here proves the start
        // already happened.
        String pati = JinbaoUtil.a();
        assertFalse(pati.isEmpty());
        assertEquals(pati, DHCC_SPManager.getInstance().getString(DHCC_DuoJinBaoUtil.PDD_PATI_KEY, ""));
        assertEquals(pati, send("/api/a").getHeader("risktoken"));

        DHCC_DuoJinBaoUtil.clearPddPati();
        assertEquals("", DHCC_DuoJinBaoUtil.pddPati);
        // The null default tells a stored empty string apart from a removed key.
        assertEquals("", DHCC_SPManager.getInstance().getString(DHCC_DuoJinBaoUtil.PDD_PATI_KEY, null));
    }

    @Test
    public void linksOpenAsViewIntents() {
        DHCC_DuoJinBaoUtil.openPdd("https://m.example/goods?id=1");
        assertView("https://m.example/goods?id=1");
        DHCC_DuoJinBaoUtil.jumpToUrl("https://m.example/act");
        assertView("https://m.example/act");
    }

    private static void assertView(String url) {
        // Called right after each open, so each check sees the intent that open just started.
        Intent started = shadowOf(DHCC_BaseApplication.getInstance()).getNextStartedActivity();
        // filterEquals ignores flags and extras, so the NEW_TASK flag added when starting does not
        // break the match.
        assertTrue(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).filterEquals(started));
    }
}
