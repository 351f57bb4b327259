package com.landatro.mvplib.base;

/**
 * MVP 中的 Model（负责数据请求）
 */
public interface MvpModel {
}
