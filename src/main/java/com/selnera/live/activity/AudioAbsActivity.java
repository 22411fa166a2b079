/*
 * Base activity that makes the hardware volume keys change the media (music) stream volume and
 * show the system volume UI. The audio service is fetched in main() after the parent setup has
 * run. Until then, or if the service is null, every key goes to the parent handler.
 */
package com.selnera.live.activity;

import android.app.Service;
import android.media.AudioManager;
import android.view.KeyEvent;

/**
 * 添加音量键控制功能
 */

public abstract class AudioAbsActivity extends AbsActivity {

    private AudioManager mAudioManager;

    @Override
    protected void main() {
        super.main();
        mAudioManager = (AudioManager) getSystemService(Service.AUDIO_SERVICE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        if (mAudioManager != null) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_VOLUME_UP:
                    // The volume keys leave flag true and skip super, so the event counts as
                    // consumed and the default key handling does not run.
                    mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                    break;
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                    break;
                default:
                    flag = super.onKeyDown(keyCode, event);
                    break;
            }
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }
}
