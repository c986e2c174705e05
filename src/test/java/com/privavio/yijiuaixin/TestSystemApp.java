package com.privavio.yijiuaixin;

import com.facebook.soloader.SoLoader;

/** Robolectric's application: the host has no native library folder, so SoLoader runs in test mode. */
public class TestSystemApp extends SystemApp {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
