/*
 * Takes an order's raw params string and returns its PrividerResult envelope.
 */
package com.quaberio.neckpets.provider;

/**
 * 处理native指令的服务处理器，按注册时的order查找
 */
public interface NativeServiceProvider {
    PrividerResult doProvider(String params);
}
