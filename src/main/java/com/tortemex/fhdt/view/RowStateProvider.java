package com.tortemex.fhdt.view;

/**
 * Implemented by the adapter of a PinnedSectionListView: the operator row is the one that stays
 * pinned at the top once it has scrolled out of sight.
 */
public interface RowStateProvider {
	boolean isOperatorRow(int position);
}
