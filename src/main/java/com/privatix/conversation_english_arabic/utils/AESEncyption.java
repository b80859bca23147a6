package com.privatix.conversation_english_arabic.utils;

/**
 * The code hides its English lines from a reader through this class. No decoder is written for
 * them: data.db stores the English lines as plain text, and decrypt hands its text back as it is.
 */
public class AESEncyption {

    public AESEncyption(String key) {
    }

    // No decoding: the text is returned as it is.
    public String decrypt(String text) {
        return text;
    }
}
