/*
 * Envelope of data, msg and success. The data constructor sets success to true with msg
 * "Success!", and retFailure leaves data null and success false.
 */
package com.quaberio.neckpets.provider;

import com.google.gson.GsonBuilder;

/**
 * 服务处理结果；toString()给出与LOAD_LOCAL_VERSION相同格式的JSON
 */
public class PrividerResult {
    private Object data;
    private String msg;
    private boolean success;

    public PrividerResult() {
    }

    public PrividerResult(Object data) {
        this.data = data;
        this.msg = "Success!";
        this.success = true;
    }

    public static PrividerResult retFailure(String msg) {
        PrividerResult result = new PrividerResult();
        result.msg = msg;
        return result;
    }

    @Override
    public String toString() {
        // serializeNulls keeps the null data of a failure, as in
        // {"data":null,"msg":…,"success":false}.
        return new GsonBuilder().serializeNulls().create().toJson(this);
    }
}
