/*
 * Event carrying a setting id and its new boolean value, both fixed at construction and with no
 * setters.
 */
package com.privavio.yijiuaixin.eventbus;

/**
 * 房间设置开关变化，settingId 见 RoomSettingAct
 */
public class MsgSettingEvent {

    private int settingId;
    private boolean value;

    public MsgSettingEvent(int settingId, boolean value) {
        this.settingId = settingId;
        this.value = value;
    }

    public int getSettingId() {
        return settingId;
    }

    public boolean isValue() {
        return value;
    }
}
