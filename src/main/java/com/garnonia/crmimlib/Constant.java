/*
 * Shared string values naming the two message kinds, text and event.
 */
package com.garnonia.crmimlib;

public class Constant {

    public static final String DATA_TYPE_TEXT = "text";
    public static final String DATA_TYPE_EVENT = "event";
}
