/*
 * One rank entry parsed from the rank list reply. The rank adapters display it, and the click
 * listeners pass it on as intent extras.
 */
package com.tortemex.fhdt.activity;

class RankItem {
    String banner;
    String indexImage;
    String info;
    String rankName;
    String rid;
    String updatedAt;
    final RankActivity activity;

    RankItem(RankActivity rankactivity) {
        activity = rankactivity;
    }
}
