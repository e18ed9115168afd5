/*
 * Marker interface with no methods; the message, event and receipt listener types extend it.
 */
package com.garnonia.crmimlib.listener;

public interface CrmBaseListener {
}
