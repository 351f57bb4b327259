package com.landatro.mociremrb.net.sign;

/**
 * 同 {@link com.landatro.mociremrb.net.crypto.AesCipher}
 */
public class AesCipher extends com.landatro.mociremrb.net.crypto.AesCipher {
}
