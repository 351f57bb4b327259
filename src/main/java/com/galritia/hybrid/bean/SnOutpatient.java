package com.galritia.hybrid.bean;

import java.util.HashMap;

/**
 * 医生详情页（consultType 15）的数据，按页面传来的字段原样保存并转发
 */
public class SnOutpatient extends HashMap<String, Object> {
}
