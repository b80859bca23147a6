package com.privatix.conversation_english_arabic.utils;

public class Constant {

    // Taps counted by every screen that shows interstitials; every adShow-th tap tries one.
    public static int adCount = 0;
    public static int adShow = 3;

    // The code hides its English lines behind this key; no decoder is written for it, so this is a
    // plain placeholder and the lines in data.db are stored as plain English.
    public static String TextToSpeech = "plain";
}
