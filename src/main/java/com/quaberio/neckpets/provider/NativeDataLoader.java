/*
 * Returns the value for one key from any number of string params.
 */
package com.quaberio.neckpets.provider;

/**
 * LOAD_DATA中单个key的数据加载器
 */
public interface NativeDataLoader {
    Object loadData(String... params);
}
