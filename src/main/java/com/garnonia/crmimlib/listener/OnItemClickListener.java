/*
 * Callback that reports a clicked item by its integer position.
 */
package com.garnonia.crmimlib.listener;

public interface OnItemClickListener {

    void onItemClick(int position);
}
