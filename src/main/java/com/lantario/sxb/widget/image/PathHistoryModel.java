/*
 * Keeps a list of drawn paths plus a cursor, stepEnd, marking the last step in effect, with -1
 * meaning none. back and next move the cursor by one step and return false when it cannot move.
 * The list is kept by reference, not copied.
 */
package com.lantario.sxb.widget.image;

import java.util.ArrayList;
import java.util.List;

public class PathHistoryModel {
    List<PathModel>lines = new ArrayList<>();
    private int stepEnd = -1;

    public PathHistoryModel(){}

    public PathHistoryModel(List<PathModel> lines,int stepEnd) {
        this.stepEnd = stepEnd;
        this.lines = lines;
    }

    public int getStepEnd() {
        return stepEnd;
    }

    public void setStepEnd(int stepEnd) {
        this.stepEnd = stepEnd;
    }

    public List<PathModel> getLines() {
        return lines;
    }

    public void setLines(List<PathModel> lines) {
        this.lines = lines;
    }

    //倒退
    public boolean back(){
        // From 0 the cursor still moves to -1 and returns true; only a cursor already below 0 is
        // refused.
        if(stepEnd<0){
            stepEnd=-1;
            return false;
        }else{
            stepEnd-= 1;
            return true;
        }
    }

    public boolean next(){
        // With 3 lines, stepEnd 2 returns false. With an empty list the bound is -1, so stepEnd
        // stays at -1.
        if(stepEnd>=lines.size()-1){
            stepEnd = lines.size()-1;
            return false;
        }else{
            stepEnd+= 1;
            return true;
        }
    }
}
