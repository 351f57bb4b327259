/*
 * Supplies OkHttp's hostname verifier, which checks the requested host against the names in the
 * server certificate.
 */
package com.dorredor.baseframe.utils;

import javax.net.ssl.HostnameVerifier;

import okhttp3.internal.tls.OkHostnameVerifier;

/**
 * HTTPS 配置：主机名按证书严格校验
 */
public class SslConfig {

    public static HostnameVerifier getHostnameVerifier() {
        return OkHostnameVerifier.INSTANCE;
    }
}
