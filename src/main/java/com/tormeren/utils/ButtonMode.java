package com.tormeren.utils;

/**
 * define various types of buttons
 */
public class ButtonMode {

/**
 * Mode codes for the plot buttons, paired with the labels in JVTUtil; keep the values distinct.
 */
public static final int ZOOM =1;
public static final int SELECT =2;
public static final int UNSELECT =3;
public static final int NONE =4;

}
