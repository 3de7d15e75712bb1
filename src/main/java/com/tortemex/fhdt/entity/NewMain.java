/*
 * Holds three untyped lists supplied by callers, each with a plain getter and setter, plus clear()
 * to release them.
 */
package com.tortemex.fhdt.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 功能：新版栏目实体类
 */
public class NewMain implements Serializable {
    private static final long serialVersionUID = -5144788369899602676L;
    private List fiList;
    private List rowList;
    private List programList;


    public List getFiList() {
        return fiList;
    }

    public void setFiList(List fiList) {
        this.fiList = fiList;
    }

    public List getRowList() {
        return rowList;
    }

    public void setRowList(List rowList) {
        this.rowList = rowList;
    }

    public List getProgramList() {
        return programList;
    }

    public void setProgramList(List programList) {
        this.programList = programList;
    }

    /**
     * Each non-null list is emptied before its field is nulled, so a caller that passed that list
     * in through a setter sees it empty too. Afterwards every getter returns null until set again.
     */
    public void clear() {
        if (fiList != null) {
            fiList.clear();
            fiList = null;
        }
        if (rowList != null) {
            rowList.clear();
            rowList = null;
        }
        if (programList != null) {
            programList.clear();
            programList = null;
        }
    }
}
