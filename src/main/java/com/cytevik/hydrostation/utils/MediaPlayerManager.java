package com.cytevik.hydrostation.utils;

import android.content.Context;
import android.media.MediaPlayer;

import com.cytevik.hydrostation.R;

public class MediaPlayerManager {
    private MediaPlayer mediaPlayer1;
    private MediaPlayer mediaPlayer2;

    /**
     * Two separate players on the same gong resource, so the button sound and the motor sound can
     * play independently.
     */
    public MediaPlayerManager(Context context) {
        //Suono per pulsante
        mediaPlayer1 = MediaPlayer.create(context, R.raw.gong);
        //Suono per il motore
        mediaPlayer2 = MediaPlayer.create(context, R.raw.gong);
    }

    //Suono per il pulsante
    public void set_sound_btn() {
        mediaPlayer1.start();
    }

    //Suono per il motore
    public void set_sound_motor() {
        mediaPlayer2.start();
    }

    //Rilascia i due lettori quando la schermata che li usa viene distrutta
    public void release() {
        mediaPlayer1.release();
        mediaPlayer2.release();
    }

}
