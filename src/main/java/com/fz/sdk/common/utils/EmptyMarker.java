package com.fz.sdk.common.utils;

/**
 * 空的标记接口
 **/
public interface EmptyMarker {
}
