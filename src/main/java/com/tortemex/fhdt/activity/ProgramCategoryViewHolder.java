/*
 * Holds the one text view of a category row, so recycled rows skip findViewById.
 */
package com.tortemex.fhdt.activity;

import android.widget.TextView;

class ProgramCategoryViewHolder {
    TextView text;
}
