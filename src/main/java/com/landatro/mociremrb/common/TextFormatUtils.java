/*
 * Masks ID numbers for display: 8 characters or fewer come back unchanged (null as ""), longer
 * ones keep 4 at each end, so an 18-character number shows 10 stars.
 */
package com.landatro.mociremrb.common;

/**
 * 显示用的文本格式
 */
public class TextFormatUtils {

    /** 证件号只显示前 4 位和后 4 位，中间用 * 代替 */
    public static String formatIdNo(String idNo) {
        if (idNo == null || idNo.length() <= 8) {
            return idNo == null ? "" : idNo;
        }
        StringBuilder masked = new StringBuilder(idNo.substring(0, 4));
        for (int i = 4; i < idNo.length() - 4; i++) {
            masked.append('*');
        }
        return masked.append(idNo.substring(idNo.length() - 4)).toString();
    }
}
