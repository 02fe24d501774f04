package com.cytevik.hydrostation.utils;

import android.content.Context;
import android.media.MediaPlayer;

import com.cytevik.hydrostation.R;

public class MediaPlayerManager {
    private MediaPlayer mediaPlayerBtn;
    private MediaPlayer mediaPlayerMotor;

    /**
     * Two separate players on the same gong resource, so the button sound and the motor sound can
     * play independently.
     */
    public MediaPlayerManager(Context context) {
        //Suono per pulsante
        mediaPlayerBtn = MediaPlayer.create(context, R.raw.gong);
        //Suono per il motore
        mediaPlayerMotor = MediaPlayer.create(context, R.raw.gong);
    }

    //Suono per il pulsante
    public void set_sound_btn() {
        mediaPlayerBtn.start();
    }

    //Suono per il motore
    public void set_sound_motor() {
        mediaPlayerMotor.start();
    }

    //Rilascia i due lettori quando la schermata che li usa viene distrutta
    public void release() {
        mediaPlayerBtn.release();
        mediaPlayerMotor.release();
    }

}
