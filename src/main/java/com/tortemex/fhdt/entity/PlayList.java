/*
 * Holds a play request in final fields: type, list, start index and source. The list is stored by
 * reference, so its contents can still change.
 */
package com.tortemex.fhdt.entity;

import java.io.Serializable;
import java.util.List;

public class PlayList implements Serializable {
    private static final long serialVersionUID = -4512284394949797742L;

    public final int type;
    public final List audioList;
    public final int playIndex;
    public final String source;
    public PlayList(int type, List audioList, int playIndex,  String source) {
        this.type = type;
        this.audioList = audioList;
        this.playIndex = playIndex;
        this.source = source;
    }
   
}
