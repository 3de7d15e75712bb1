/*
 * Callback contract for reporting that the item at a given index was selected.
 */
package com.tortemex.fhdt.fragment;

public interface IndexSelectionListener {
    public void onIndexSelected(int index);
}
