package com.landatro.mociremrb.net;

/**
 * 同 {@link ApiEndpoints}
 */
public class ApiConfig extends ApiEndpoints {
}
