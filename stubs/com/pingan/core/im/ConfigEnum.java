/* Stand-in for the vendor IM SDK (see README): only what crmimlib calls, with in-memory state. */
package com.pingan.core.im;

/** The IM environment that the SDK is set up for. */
public enum ConfigEnum {
    STG2,
    PRD
}
