/*
 * Checks ParserUtility against the config in GlobalValue.data, counting what each parser returns
 * and reading the fields of one translated page. It then checks that broken input gives an empty
 * list or a JSONException, and that the typed getters fall back to empty or zero values. Finally
 * it checks how Utilities converts milliseconds to a time string and to and from a progress
 * percentage.
 */
package com.quanotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.quanotix.info.GlobalValue;
import com.quanotix.json.util.ParserUtility;
import com.quanotix.object.AllDataInfo;
import com.quanotix.object.HtmlScreenInfo;
import com.quanotix.object.TranslateInfo;
import com.quanotix.utility.Utilities;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParserUtilityTest {

    @Test
    public void parsersReadTheShippedConfig() throws Exception {
        String config = GlobalValue.data;
        assertEquals(4, ParserUtility.parserTabScreenRespone(config).size());
        ArrayList<AllDataInfo> all = ParserUtility.parserAllDataRespone(config);
        assertEquals(10, all.size());
        assertEquals(0, all.get(9).getListSubMenu().size());
        assertEquals(4, ParserUtility.parserAllDataWithChildRespone(config).size());
        assertEquals(4, ParserUtility.parserMainScreenResponse(config).size());
        assertEquals(9, ParserUtility.parserSubMenuScreenResponse(config).size());

        ArrayList<HtmlScreenInfo> pages = ParserUtility.parserHtmlScreenResponse(config);
        assertEquals(10, pages.size());
        HtmlScreenInfo evening = pages.get(5);
        assertEquals("page_evening", evening.getIdHtml());
        assertTrue(evening.isTranslate());
        assertEquals("yes", evening.getIsVisible());
        TranslateInfo first = evening.getListTranslate().get(0);
        assertEquals("morning.mp3", first.getLocalAudio());
        assertEquals("flag_english", first.getIconFlag());
        assertEquals("https://example.com/audio/evening_tr.mp3", evening.getListTranslate().get(1).getOnlineAudio());
        // A page with no visibility value gives null here, whereas getStringValue gives an empty
        // string for a missing key.
        assertEquals(null, pages.get(8).getIsVisible());
    }

    @Test
    public void brokenConfigThrowsOrGivesAnEmptyList() throws Exception {
        // An unreadable document makes parserMainScreenResponse return an empty list.
        // parserTabScreenRespone instead throws a JSONException when BT_appConfig is empty.
        assertTrue(ParserUtility.parserMainScreenResponse("{").isEmpty());
        try {
            ParserUtility.parserTabScreenRespone("{\"BT_appConfig\":{}}");
            fail();
        } catch (JSONException expected) {
        }
    }

    @Test
    public void gettersFallBackOnMissingNullOrWrongValues() throws Exception {
        JSONObject obj = new JSONObject("{\"n\":5,\"s\":\"1\",\"t\":\"abc\",\"z\":null,\"b\":\"true\",\"f\":1.9}");
        assertEquals("5", ParserUtility.getStringValue(obj, "n"));
        assertEquals("", ParserUtility.getStringValue(obj, "z"));
        assertEquals("", ParserUtility.getStringValue(obj, "missing"));
        // getIntValue accepts the string "1" and truncates 1.9 to 1, while text that is not a
        // number gives 0.
        assertEquals(1, ParserUtility.getIntValue(obj, "s"));
        assertEquals(1, ParserUtility.getIntValue(obj, "f"));
        assertEquals(0, ParserUtility.getIntValue(obj, "t"));
        assertEquals(5L, ParserUtility.getLongValue(obj, "n"));
        assertEquals(0L, ParserUtility.getLongValue(obj, "t"));
        assertEquals(1.9, ParserUtility.getDoubleValue(obj, "f"), 0);
        assertEquals(0.0, ParserUtility.getDoubleValue(obj, "z"), 0);
        // getBooleanValue accepts the string "true"; other text gives false.
        assertTrue(ParserUtility.getBooleanValue(obj, "b"));
        assertFalse(ParserUtility.getBooleanValue(obj, "t"));
    }

    @Test
    public void timesAndProgressUseWholeSeconds() {
        Utilities utils = new Utilities();
        // 3725000 ms is 3725 s, or 1 h 2 min 5 s, printed as 1:2:05 with only the seconds padded.
        // 9999 ms drops its fraction to 9 s and prints 0:09 with no hour part.
        assertEquals("1:2:05", utils.milliSecondsToTimer(3725000));
        assertEquals("0:09", utils.milliSecondsToTimer(9999));
        // Both times are cut to whole seconds first: 62 of 125 s is 49.6, which gives 49 percent.
        // Going back, 50 percent of 125 s is 62.5, cut to 62 s and returned as 62000 ms.
        assertEquals(49, utils.getProgressPercentage(62900, 125500));
        assertEquals(0, utils.getProgressPercentage(0, 999));
        assertEquals(62000, utils.progressToTimer(50, 125500));
    }
}
