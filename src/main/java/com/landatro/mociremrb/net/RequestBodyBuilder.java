package com.landatro.mociremrb.net;

/**
 * 同 {@link RequestBodies}
 */
public class RequestBodyBuilder extends RequestBodies {
}
