/*
 * Keeps, for each page-address key, a list of UserActionItem objects in one static map that every
 * instance shares. The first constructor call creates that map and later calls reuse it, so
 * entries added through one instance are visible through every other. addElement appends an item
 * to its key's list, creating the list on first use, then calls getElementList, which logs the
 * list's size. getElementList hands back the stored list itself.
 */
package com.rallavio.lib.useraction;

import android.util.Log;

import com.rallavio.lib.log.LOG;

import java.util.ArrayList;
import java.util.HashMap;

public class PenLinkPageData {

    private static final String TAG = "PenLinkPageData";
    private static final boolean DEBUG = false;

    ArrayList<UserActionItem> elementList = null;

    /**
     * Static, so it outlives any single instance and stays null until a PenLinkPageData has been
     * constructed.
     */
    private static HashMap<String, ArrayList<UserActionItem>> penLinkMap = null;

    public PenLinkPageData() {
        if (penLinkMap==null) {
            penLinkMap  = new HashMap<String, ArrayList<UserActionItem>>();
            LOG.e(TAG, "[PenLink] PenLinkPageData is create -> m_PenLinkMap is created");
        } else {
            LOG.e(TAG, "[PenLink] PenLinkPageData is create -> m_PenLinkMap is existed");
        }

    }


    /**
     * Returns true only when the key already mapped to a non-null list, because HashMap.put
     * returns the previous value; a first insertion for a key returns false.
     */
    private static boolean putElementList(String key, ArrayList<UserActionItem> value){

        if (penLinkMap==null)
        {
            Log.e(TAG, "[PenLink] addElementList() m_PenLinkMap is null");
            return false;
        } else {
            ArrayList<UserActionItem> addResult = penLinkMap.put(key, value);
            return addResult!=null;
        }
    }

    /**
     * Stores the list under the key and replaces any earlier one; when the map is null it only
     * logs.
     */
    private static void setElementList2(String key, ArrayList<UserActionItem> value){
        ArrayList<UserActionItem> addResult;
        if (penLinkMap==null)
        {
            Log.e(TAG, "[PenLink] setElementList() m_PenLinkMap is null");
        } else {
            addResult = penLinkMap.put(key, value);
        }
    }


    /**
     * Returns false only when the map is null, otherwise true. Adding the same item twice stores
     * it twice, since ArrayList keeps duplicates: two calls for key "P" leave a two-element list
     * under "P" in call order.
     */
    public boolean addElement(String key, UserActionItem penlinkElement){

        if (penLinkMap==null) return false;

        LOG.d(TAG, "[PenLink] addElement is called (pageAddress : " + key + " )");

        ArrayList<UserActionItem> penLinkElementList = penLinkMap.get(key);
        boolean isNullPenLinkElementList = (penLinkElementList==null);

        // A missing key gets a new list holding just this item; otherwise the item is appended to
        // the existing list in place.
        if (isNullPenLinkElementList) {
            LOG.d(TAG, "[PenLink] penLinkElementList is null");
            penLinkElementList= new ArrayList<UserActionItem>();
            LOG.d(TAG, "[PenLink] new penLinkElementList is created");
            penLinkElementList.add(penlinkElement);
            LOG.d(TAG, "[PenLink] add penLinkElement to element lists");
            ArrayList<UserActionItem> addPenLinkElementList;
            if (penLinkMap==null)
            {
                Log.e(TAG, "[PenLink] addElementList() m_PenLinkMap is null");
            } else {
                addPenLinkElementList = penLinkMap.put(key, penLinkElementList);
            }
            LOG.d(TAG, "[PenLink] add addPenLinkElementList to hashmap");

        } else {
            penLinkElementList.add(penlinkElement);
            LOG.d(TAG, "[PenLink] add penLinkElement to element lists");
            ArrayList<UserActionItem> setPenLinkElementList;
            if (penLinkMap==null)
            {
                Log.e(TAG, "[PenLink] setElementList() m_PenLinkMap is null");
            } else {
                setPenLinkElementList = penLinkMap.put(key, penLinkElementList);
            }
            penLinkMap.put(key, penLinkElementList);
        }
        getElementList(key);
        return true;
    }




    /**
     * Returns the live list held in the map, not a copy, so changes a caller makes to it change
     * what later calls see. Returns null when the map is null or the key has no list.
     */
    public ArrayList<UserActionItem> getElementList(String key)
    {
        if (penLinkMap==null) {
            Log.e(TAG, "[PenLink] getElementList() m_PenLinkMap is null");
            return null;
        }

        LOG.d(TAG, "[PenLink] getElementList is called (pageAddress : " + key + " )");
        ArrayList<UserActionItem> penLinkElementListReturn;
        penLinkElementListReturn = penLinkMap.get(key);
        ArrayList<UserActionItem> penLinkElementList = penLinkMap.get(key);
        if (penLinkElementList == null) {
            return null;
        }

        LOG.d(TAG, "[PenLink] Print PenLinkElement >>>>>>>>>>>>>>>>>>>>>>>");
        LOG.d(TAG, "[PenLink] penLinkElementList.size() -> " + " " + penLinkElementList.size());

        for (int i = 0; i < penLinkElementList.size(); i++) {
            penLinkElementList.get(i);
        }
        return penLinkElementList;
    }
}
