/*
 * Checks that AppConfig's app config and behavior config requests copy a reply's fields into
 * static fields, and that a reply with code 0 leaves them as they were. Each test puts a reply in
 * the stub server, starts the request and waits on the looper until a field changes, then puts a
 * code 0 reply carrying other values and checks that nothing moved. The tests reset by hand the
 * statics they changed, since other tests read them; tearDown restores the stub files.
 */
package com.prilatia.poetry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.concurrent.atomic.AtomicReference;

import app.config.AppConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The app config and the behavior config. */
@RunWith(AppTestRunner.class)
public class AppConfigTest {

    @Before
    public void setUp() {
        // Lets requests still running from earlier starts finish, so their replies cannot
        // overwrite the fields under test.
        Api.settle();
    }

    @After
    public void tearDown() throws Exception {
        Api.reset();
    }

    @Test
    public void appConfigFillsFieldsAndCachesTheAdFlag() throws Exception {
        Api.put("ent/config", "{\"code\":1,\"data\":{\"first_task\":3,\"lucky_draw_pop\":1,\"zb_task_flag\":1,"
                + "\"config_data\":{\"user_agreement\":\"http://h5.example/a\",\"reviewing\":1,"
                + "\"reviewing_splash_ad\":false,\"continuous_flag\":\"s\",\"answer_conf\":[1,2]}}}");
        // firstTask is the field the test waits on; the other assertions read fields set by the
        // same reply.
        AppConfig.requestAppConfig();
        assertTrue(Api.await(() -> AppConfig.firstTask == 3));
        assertEquals("http://h5.example/a", AppConfig.userAgreementUrl);
        assertEquals(1, AppConfig.reviewing);
        assertEquals(1, AppConfig.luckyDrawPop);
        assertEquals(1, AppConfig.zbTaskFlag);
        assertEquals("s", AppConfig.continuousFlag);
        assertEquals(2, AppConfig.answerConf.length());
        // reviewing_splash_ad false leaves ads disabled.
        assertFalse(AppConfig.isAdEnabled());

        // A code 0 reply is ignored: firstTask stays 3, and its reviewing_splash_ad true does not
        // enable ads.
        Api.put("ent/config", "{\"code\":0,\"data\":{\"first_task\":9,\"config_data\":{\"reviewing_splash_ad\":true}}}");
        AppConfig.requestAppConfig();
        Api.settle();
        assertEquals(3, AppConfig.firstTask);
        assertFalse(AppConfig.isAdEnabled());
        // Back to the values the other tests assume.
        AppConfig.reviewing = 0;
        AppConfig.zbTaskFlag = 0;
        AppConfig.luckyDrawPop = 0;
        AppConfig.continuousFlag = "d";
    }

    @Test
    public void behaviorConfigFillsFieldsAndCallsBackWithTheShareUrl() throws Exception {
        Api.put("ent/behaviors/config", "{\"code\":1,\"data\":{\"end_text\":\"明天再来\",\"share_video_url\":\"http://v/s\","
                + "\"ui_flag\":1,\"banner_ad\":true,\"like_music_rule\":\"s\",\"need_level\":4}}");
        AtomicReference<String> url = new AtomicReference<>();
        // The callback receives share_video_url once the reply's fields are stored.
        AppConfig.requestBehaviorConfig(url::set);
        assertTrue(Api.await(() -> url.get() != null));
        assertEquals("http://v/s", url.get());
        assertEquals("明天再来", AppConfig.endText);
        assertEquals(1, AppConfig.uiFlag);
        assertTrue(AppConfig.bannerAd);
        assertEquals("s", AppConfig.likeMusicRule);
        assertEquals(4, AppConfig.needLevel);

        // Cleared so that a null afterwards shows the code 0 reply never called back.
        url.set(null);
        Api.put("ent/behaviors/config", "{\"code\":0,\"data\":{\"end_text\":\"x\",\"ui_flag\":0}}");
        AppConfig.requestBehaviorConfig(url::set);
        Api.settle();
        assertNull(url.get());
        assertEquals("明天再来", AppConfig.endText);
        // Back to the values the other tests assume.
        AppConfig.endText = "";
        AppConfig.uiFlag = 0;
        AppConfig.bannerAd = false;
        AppConfig.needLevel = 0;
    }
}
