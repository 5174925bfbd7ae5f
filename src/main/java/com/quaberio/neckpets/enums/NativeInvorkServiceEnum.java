/*
 * Orders that providers register under; getCode returns the constant's name.
 */
package com.quaberio.neckpets.enums;

/**
 * native层调用的服务；code即doInvork收到的order
 */
public enum NativeInvorkServiceEnum {
    LOAD_DATA,
    NATIVE_NOTIFICATION;

    public String getCode() {
        return name();
    }
}
