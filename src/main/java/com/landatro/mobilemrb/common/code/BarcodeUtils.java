package com.landatro.mobilemrb.common.code;

/**
 * 与 CodeBitmapUtils 相同的条码生成（另一处的调用名）
 */
public class BarcodeUtils extends CodeBitmapUtils {
}
