/*
 * Holds the last known state of one hydrostation device: name, model and firmware strings, a
 * status word whose top bits give motor flags, and pressure, frequency and current readings as
 * shorts. setStatusWord stores the word and derives all three motor flags from it, while
 * setMotorEnable and setMotorDisable change bit 14 and only the enable flag. The load methods drop
 * negative readings, whereas the set methods store any value.
 */
package com.cytevik.hydrostation.utils;

import android.util.Log;

public class DeviceInfo {

    private String fwVersion;
    private String deviceModel;
    private String deviceName;

    private int status_word;
    private int status_word_error;

    private short motorEnable;
    private short motorRun;
    private short motorError;
    public short deltaPress;
    public short targetPress;
    public short actPress;
    public short freqMotor;
    public short currMotor;
    public short startPress;

    public DeviceInfo(String deviceName){
        this.deviceName = deviceName;

        deviceModel = "";
        fwVersion = "";
        // setStatusWord is not called here, so the three motor flags start at 0 whatever this
        // default word would decode to.
        status_word = 0xFFFF8000; //default 1000 0000 0000 0000
        //Decodifica bit:
        //Bit 13: motore in marcia
        //Bit 14: motore disabilitato
        //Bit 15: errore motore

        motorEnable = 0;
        motorRun = 0;
        actPress = 0;
        targetPress = 0;
        startPress = 0;
        freqMotor = 0;
        currMotor = 0;
        deltaPress = 0;
        this.motorError = 0;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getFwVersion() {
        return fwVersion;
    }

    public void setFwVersion(String fwVersion) {
        this.fwVersion = fwVersion;
    }

    public void setStatusWord(int st_word){
        this.status_word = st_word;

        // A set bit 14 means disabled, so it is inverted with ^1; for example, 0x2000 gives enable
        // 1, run 1, error 0.
        motorEnable = (short) (((this.status_word >> 14) & 1)^1);
        motorRun = (short) ((this.status_word >> 13) & 1);
        motorError = (short) ((this.status_word >> 15) & 1);
    }
    public int getStatusWord(){
        return this.status_word;
    }

    public short getMotorEnable(){
        return motorEnable;
    }

    public short getMotorRun(){
        return motorRun;
    }

    public short getMotorError(){
        return motorError;
    }
    public void setMotorEnable(){
        // Clears bit 14. The (short) cast keeps only the low 16 bits and sign-extends bit 15, so
        // 0xFFFF8000 stays 0xFFFF8000 but 0x00018000 becomes 0xFFFF8000. motorRun and motorError
        // are not recomputed.
        this.status_word = (short)(this.status_word & (~0x4000));
        this.motorEnable = 1;
        Log.d("STATUS", "Change StartM word message 0x" + Integer.toHexString(this.status_word));
    }
    public void setMotorDisable(){
        // Sets bit 14 under the same 16-bit cast; only motorEnable changes here.
        this.status_word = (short)(this.status_word | (0x4000));
        this.motorEnable = 0;
        Log.d("STATUS", "Change StopM word message 0x" + Integer.toHexString(this.status_word));
    }

    public void setActPress(short act_press){
        this.actPress = act_press;
    }
    public short getActPress(){
        return actPress;
    }

    public void setTargetPress(short targetPress){
        this.targetPress = targetPress;
    }
    public short getTargetPress(){
        return targetPress;
    }

    public void setStartPress(short startPress){
        this.startPress = startPress;
    }
    public short getStartPress(){
        return startPress;
    }

    /**
     * A negative reading keeps the previous value, e.g. -1 leaves actPress as it was; zero is
     * stored.
     */
    public void loadActPress(short act_press){
            if(act_press < 0){
                return;
            }
        this.actPress = act_press;
    }
    public void loadFreqMotor(short freq_motor){
        if(freq_motor < 0){
            return;
        }
        this.freqMotor = freq_motor;
    }
    public void loadCurrMotor(short curr_motor){
        if(curr_motor < 0){
            return;
        }
        this.currMotor = curr_motor;
    }
    public void loadDeltaPress(short delta_press){
        if(delta_press < 0){
            return;
        }
        this.deltaPress = delta_press;
    }

    public void loadTargetPress(short target_press){
        if(target_press < 0){
            return;
        }
        this.targetPress = target_press;
    }

    public short getDeltaPress(){
        return deltaPress;
    }

    public void setFreqMotor(short freqMotor){
        this.freqMotor = freqMotor;
    }
    public short getFreqMotor(){
        return freqMotor;
    }
    /**
     * Thresholds are tested from the highest down: 30 or more gives 100, 24 to 29 gives 80, 20 to
     * 23 gives 60, 15 to 19 gives 40, 1 to 14 gives 20, and zero or negative gives 0; e.g. 22
     * gives 60.
     */
    public short getPercentAcquaMotor(){
        short value = 0;
        if(currMotor >= 30){
            value = 100;
        }else if(currMotor >= 24){
            value = 80;
        }else if(currMotor >= 20){
            value = 60;
        }else if(currMotor >= 15){
            value = 40;
        }else if(currMotor >= 1){
            value = 20;
        }
        return value;
    }

    public void setCurrMotor(short currMotor){
        this.currMotor = currMotor;

    }
    public short getCurrMotor(){
        return currMotor;
    }
    public int getStatusWordError(){return status_word_error;}
    public void setStatusWordError(int st_word_err){this.status_word_error = st_word_err;}
}
