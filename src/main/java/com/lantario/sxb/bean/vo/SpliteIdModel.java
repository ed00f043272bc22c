/*
 * Flattens an STreeItemModel tree into comma-separated ids appended to a caller's StringBuilder,
 * always leaving a trailing comma.
 */
package com.lantario.sxb.bean.vo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpliteIdModel {

    /**
     * Depth-first: a node with children contributes only its descendants, a childless node its own
     * id when getLeaf() equals 1; e.g. A{B leaf=1, C leaf=0} appends "B,".
     */
    public static void getSplitCode(StringBuilder code, List<STreeItemModel> list) {
        for (int i = 0; i < list.size(); i++) {
            List<STreeItemModel> children = list.get(i).getChildArr();
            if (children.size() == 0) {
                if (Integer.valueOf(1).equals(list.get(i).getLeaf())) {
                    code.append(list.get(i).getId()).append(",");
                }
            } else {
                getSplitCode(code, children);
            }
        }
        Map<Object, Object> map = new HashMap<>();
        for (Object key : map.keySet()) {

        }
    }

    /**
     * Pre-order: every node's id is appended before its children's, whatever its leaf value; the
     * same tree A{B,C} appends "A,B,C,".
     */
    public static void getSplitCodeNoLeaf(StringBuilder code, List<STreeItemModel> list) {
        for (int i = 0; i < list.size(); i++) {
            List<STreeItemModel> children = list.get(i).getChildArr();
            code.append(list.get(i).getId()).append(",");
            if (children.size() != 0) {
                getSplitCodeNoLeaf(code, children);
            }
        }
    }

}
