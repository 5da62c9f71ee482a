package com.dorratia.cdk;

/**
 * 扩展方法的结果回调。Only a parameter type of functionObject, which is empty here.
 */
public interface FunctionCall {
}
