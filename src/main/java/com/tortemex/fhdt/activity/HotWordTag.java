/*
 * Holds the word and program id set as the tag of a hot word view.
 */
package com.tortemex.fhdt.activity;

class HotWordTag {

    final SearchActivity activity;

    String hotWord;
    int programId;

    HotWordTag(SearchActivity activity) {
        this.activity = activity;
    }
}
