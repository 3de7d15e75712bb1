/*
 * Keeps the checkbox of one download-selection row together with the owning activity; the adapter
 * stores it as the row view's tag.
 */
package com.tortemex.fhdt.activity;

import com.tortemex.fhdt.view.CustomCheckBox;

/**
 * @fileName : PrepareDownloadViewHolder.java
 */

class PrepareDownloadViewHolder {
	final PrepareDownloadActivity activity;
	CustomCheckBox checkBox;

	PrepareDownloadViewHolder(PrepareDownloadActivity activity) {
		this.activity = activity;
	}
}
