/*
 * Holds one program row of the rank detail list. ProgramListResponseListener fills it from JSON,
 * and the adapter and the click listeners read it.
 */
package com.tortemex.fhdt.activity;

class ProgramItem {
    int channelId;
    int categoryId;
    int favNum;
    String logo;
    String name;
    int listenNum;
    /**
     * Holds 1 or 0; the subscribe and unsubscribe listeners update it after a successful change.
     */
    int isSubscribed;
    int programId;
    final RankDetailActivity activity;

    ProgramItem(RankDetailActivity rankdetailactivity) {
        activity = rankdetailactivity;
    }
}
