package com.dorredor.baseframe.utils;

import com.dorredor.baseframe.utils.json.JsonUtil;

/**
 * 同 {@link JsonUtil}
 */
public class JsonUtils extends JsonUtil {
}
