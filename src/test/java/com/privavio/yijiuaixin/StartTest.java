package com.privavio.yijiuaixin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.privavio.PrivaVioSystemApp;
import com.privavio.yijiuaixin.config.PrivaVioConfig;
import com.privavio.yijiuaixin.ui.Guide;
import com.privavio.yijiuaixin.ui.MainAct;
import com.privavio.yijiuaixin.ui.WelcomeAct;

import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void appStartsClientsAndGiftViews() {
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PrivaVioSystemApp.mQQ != null && PrivaVioSystemApp.mWeiXinAPI != null && PrivaVioSystemApp.mSinaShareAPI != null);
        assertEquals(PrivaVioConfig.ANIM_KEYS.length, SystemApp.GIFT_ANIM_MAP.size());
        assertEquals(10, SystemApp.FEW_GIFT_VIEWS.size());
    }

    @Test
    public void firstStartOpensGuideThenMain() {
        WelcomeAct welcome = start(WelcomeAct.class);
        assertTrue(welcome.isFinishing());
        Guide guide = start(Guide.class, nextStarted(Guide.class));
        click(guide, R.id.guide_start_btn);
        nextStarted(MainAct.class);
        assertTrue(guide.isFinishing());
    }
}
