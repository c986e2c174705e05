/*
 * Shows two switches for gift behaviour in a room and keeps them in a private preferences file. On
 * create, each switch is restored from its stored flag; missing flags default to true, so both
 * features start enabled. Each toggle writes the new value at once and posts a MsgSettingEvent on
 * the default EventBus with the setting's id and its new state. Other code can react to the event
 * or read the same keys from ROOM_LOCAL_SETTING_CONFIG.
 */
package com.privavio.yijiuaixin.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.privavio.extra.swichbutton.SwitchButton;
import com.privavio.yijiuaixin.R;
import com.privavio.yijiuaixin.eventbus.MsgSettingEvent;

import de.greenrobot.event.EventBus;

public class RoomSettingAct extends BaseAct {

    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    private SwitchButton showGiftAnimBtn, showGiftMsgBtn;

    /**
     * Ids carried by MsgSettingEvent so subscribers can tell which switch changed.
     */
    public static final int SETTING_SHOW_GIFT_ANIM = 1;
    public static final int SETTING_SHOW_GIFT_MSG = 2;
    /**
     * Preference keys, public so other readers of ROOM_LOCAL_SETTING_CONFIG use the same names.
     */
    public static final String SHOW_GIFT_ANIM = "show_gift_anim";
    public static final String SHOW_GIFT_MSG = "show_gift_msg";
    public static final String ROOM_LOCAL_SETTING_CONFIG = "room_local_setting_config";

    private static final String TAG = "RoomSettingAct";

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main_room_setting);
        findViewById(R.id.top_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        sp = getSharedPreferences(ROOM_LOCAL_SETTING_CONFIG, Context.MODE_PRIVATE);
        boolean isShowGiftAnim = sp.getBoolean(SHOW_GIFT_ANIM, true);
        boolean isShowGiftMsg = sp.getBoolean(SHOW_GIFT_MSG, true);

        showGiftAnimBtn = (SwitchButton) findViewById(R.id.show_gift_anim_setting);
        showGiftAnimBtn.setChecked(isShowGiftAnim, isShowGiftAnim);

        showGiftMsgBtn = (SwitchButton) findViewById(R.id.show_gift_msg_setting);
        showGiftMsgBtn.setChecked(isShowGiftMsg, isShowGiftMsg);

        // Both listeners share this one Editor; each commit writes synchronously on the UI thread
        // before the event is posted.
        editor = sp.edit();

        // Listeners are attached only after the saved state is applied, so restoring the switches
        // neither writes back nor posts events.
        showGiftAnimBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                editor.putBoolean(SHOW_GIFT_ANIM, isChecked);
                editor.commit();

                // Both branches post the same event shape, with the flag equal to isChecked
                // (unchecked sends false, checked sends true).
                if (!isChecked) {
                    EventBus.getDefault().post(new MsgSettingEvent(SETTING_SHOW_GIFT_ANIM, false));
                } else {
                    EventBus.getDefault().post(new MsgSettingEvent(SETTING_SHOW_GIFT_ANIM, true));
                }
            }
        });

        // Same save-then-notify flow as the animation switch, under the message key and id.
        showGiftMsgBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                editor.putBoolean(SHOW_GIFT_MSG, isChecked);
                editor.commit();

                if (!isChecked) {
                    EventBus.getDefault().post(new MsgSettingEvent(SETTING_SHOW_GIFT_MSG, false));
                } else {
                    EventBus.getDefault().post(new MsgSettingEvent(SETTING_SHOW_GIFT_MSG, true));
                }
            }
        });
    }

    /**
     * Adds no cleanup of its own; the switch listeners only write preferences and post events.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
    }
}
