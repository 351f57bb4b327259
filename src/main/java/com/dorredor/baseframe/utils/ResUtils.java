package com.dorredor.baseframe.utils;

/**
 * 同 {@link ResourceUtils}
 */
public class ResUtils extends ResourceUtils {
}
