/*
 * Single no-argument callback for implementers to react to an uncheck event.
 */
package com.belrero.kqjj.interfaces;

public interface OnPeopleNumUncheckListener {
    public void onPeopleNumUnchecked();
}
