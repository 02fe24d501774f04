package com.cytevik.hydrostation.utils;

public class Constant {

    //Parametri condivisi
    public static final double ALPHA= 0.5;

    //Variabili condivise per costanti da inserire
    public static final short CONST_CHANGE_DELTA = 1;
    public static final short COST_CHANGEPRESS = 1;

    //Parametri di esempio
    public static final short DEFAULT_TARGET = 35;
    /**
     * Both defaults lie inside the ranges below: target 35 within 20..55, and delta 15 within
     * 5..20.
     */
    public static final short DEFAULT_DELTA = 15;

    //Range accettabili condivisi
    public static final short MIN_TARGETSET = 20;
    public static final short MAX_TARGETSET = 55;
    /**
     * The delta limits are listed max first. The accepted span is 5..20.
     */
    public static final short DELTA_PRESS_MAX = 20;
    public static final short DELTA_PRESS_MIN = 5;

    //Costanti per visualizzare range di frequenza
    public static final int FREQUENZA_MINVIS = 185;
    public static final int FREQUENZA_MAXVIS = 215;
}
