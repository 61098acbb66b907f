package com.ixtano.hc.m;

/**
 * 模型基类
 */
public class BaseModel {
}
