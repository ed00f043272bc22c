package com.lantario.sxb.widget.tag;

/**
 * One tag of a ZTagView: its id, its text and whether it is selected.
 */
public class ZTagVo {
    private int id;
    private String text;
    private boolean seleced;

    public ZTagVo(int id, String text, boolean seleced) {
        this.id = id;
        this.text = text;
        this.seleced = seleced;
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public boolean isSeleced() {
        return seleced;
    }

    /** The same as isSeleced, for callers that read it as the property seleced. */
    public boolean getSeleced() {
        return seleced;
    }

    public void setSeleced(boolean seleced) {
        this.seleced = seleced;
    }
}
