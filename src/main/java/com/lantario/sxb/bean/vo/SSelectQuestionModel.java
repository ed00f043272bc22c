/*
 * Keeps one shared selection of questions grouped by type, in a LinkedHashMap from typeTextId to
 * question list, so iteration follows the order in which types were first inserted. initMap seeds
 * empty lists once, addQuestion and removeQuestion edit the lists, and getQuestionList and getIds
 * read them back as a flat list or as an id string. clearAll empties the map, reopens initMap and
 * also clears the static type that setType and getType share.
 */
package com.lantario.sxb.bean.vo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SSelectQuestionModel {
    /**
     * Created on the first getInstance call; later calls return the same object, so all selections
     * go into one map until clearAll.
     */
    private static SSelectQuestionModel instance;

    private boolean hasInitMap = false;// 标识map是否已初始化过，初始化过之后就无需再更新了
    public Map<Integer, List<TQuestionBean>> selectedMap = new LinkedHashMap<>();
    /**
     * Static, so setType on any reference writes one class-wide value; loop keys and locals named
     * type in the methods below shadow it.
     */
    public static Integer type;

    public static SSelectQuestionModel getInstance() {
        if (instance == null) {
            instance = new SSelectQuestionModel();
        }
        return instance;
    }

    /**
     * Acts only on the first call after construction or clearAll: it puts a fresh empty list for
     * each type id in the given order, so those types exist in the map before any question is
     * added, and a repeated id just replaces its empty list.
     */
    public void initMap(List<TSubjectQuestionTypeBean> listType) {
        if (!hasInitMap) {
            for (TSubjectQuestionTypeBean typeBean : listType) {
                Integer typeTextId = typeBean.getTypeTextId();
                List<TQuestionBean> list = new ArrayList<>();
                selectedMap.put(typeTextId, list);
            }

            hasInitMap = true;
        }
    }

    private boolean isHasQuestion(TQuestionBean questionBean, List<TQuestionBean> list) {
        for (TQuestionBean que : list) {
            // Matches on testid with equals, so two different bean objects with the same testid
            // count as one question.
            if (que.getTestid().equals(questionBean.getTestid())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Searches every type's list, whereas addQuestion checks only the list of the question's own
     * type, so a testid stored under one type can still be added under another.
     */
    public boolean isHasQuestion(TQuestionBean questionBean) {
        for (Integer type : selectedMap.keySet()) {
            List<TQuestionBean> list = selectedMap.get(type);
            if (isHasQuestion(questionBean, list)) {
                return true;
            }
        }
        return false;
    }

    public void addQuestion(TQuestionBean questionBean) {
        Integer type = questionBean.getTypeTextId();

        // A type with no list yet gets this new one, which places that type after all existing
        // keys; re-putting an existing list keeps its position.
        List<TQuestionBean> list = new ArrayList<>();

        if (selectedMap.get(type) != null) {
            list = selectedMap.get(type);
        }
        if (!isHasQuestion(questionBean, list)) {
            list.add(questionBean);
        }
        selectedMap.put(type, list);
    }

    /**
     * Removes only the first bean with a matching testid and returns at once, so neither the list
     * nor the keySet is iterated again after being changed. If that empties the list, the type key
     * is dropped even when initMap created it, so a later add for that type moves it to the end of
     * the order.
     */
    public void removeQuestion(TQuestionBean questionBean) {
        for (Integer type : selectedMap.keySet()) {
            List<TQuestionBean> list = selectedMap.get(type);

            for (TQuestionBean que : list) {
                if (que.getTestid().equals(questionBean.getTestid())) {
                    list.remove(que);

                    // 如果当前列表中没有数据了，则去掉这个type
                    if (list.size() == 0) {
                        selectedMap.remove(type);
                    }
                    return;
                }
            }
        }
    }


    public List<TQuestionBean> getQuestionList() {
        // Copies references into a new list in type order, so changing the returned list leaves
        // the map alone while the beans themselves stay shared.
        List<TQuestionBean> questionBeanList = new ArrayList<>();

        for (Integer type : selectedMap.keySet()) {
            List<TQuestionBean> list = selectedMap.get(type);
            questionBeanList.addAll(list);
        }

        return questionBeanList;
    }


    public void clearAll() {
        selectedMap.clear();
        // Resetting the flag lets the next initMap seed the types again; otherwise initMap would
        // do nothing after a clear.
        hasInitMap = false;
        type = null;
    }

    // 格式：typeId:id_id,typeId:id_id
    public String getIds() {
        // Skips types whose list is empty and strips the final comma; for example {3:[a,b], 5:[],
        // 7:[c]} gives "3:a_b,7:c", and an empty map gives an empty string.
        String result = "";

        for (Integer type : selectedMap.keySet()) {
            List<String> idList = new ArrayList<>();
            List<TQuestionBean> list = selectedMap.get(type);
            if (list.size() > 0) {
                for (TQuestionBean questionBean : list) {
                    idList.add(questionBean.getTestid());
                }

                result += type + ":" + getIds(idList) + ",";
            }
        }

        if (result.endsWith(",")) {
            result = result.substring(0, result.length() - 1);
        }

        return result;
    }

    private String getIds(List<String> list) {
        // Joins ids with underscores and drops the last one, so [a,b] becomes "a_b" and an empty
        // list gives an empty string.
        String ids = "";

        for (String id : list) {
            ids += id + "_";
        }

        if (ids.endsWith("_")) {
            ids = ids.substring(0, ids.length() - 1);
        }

        return ids;
    }


    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        // Assigns through the class name because the parameter shadows the static field.
        SSelectQuestionModel.type = type;
    }
}
