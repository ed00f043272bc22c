package com.lantario.sxb.component.receiver;

import android.content.Context;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;

/**
 * Sends JPush alias and tag requests. Each request carries a sequence number; callers raise the
 * shared sequence before each request so that every request has its own number.
 */
public class TagAliasOperatorHelper {
    private static final String TAG = "TagAliasOperatorHelper";
    /** Sets the alias or the tags given in the bean. */
    public static final int ACTION_SET = 1;
    /** Removes the alias, or all tags. */
    public static final int ACTION_DELETE = 2;

    public static int sequence = 1;

    private static final TagAliasOperatorHelper INSTANCE = new TagAliasOperatorHelper();

    public static TagAliasOperatorHelper getInstance() {
        return INSTANCE;
    }

    private TagAliasOperatorHelper() {
    }

    public void handleAction(Context context, int sequence, TagAliasBean bean) {
        if (context == null || bean == null) {
            return;
        }
        Logger.i(TAG, "sequence:" + sequence + " action:" + bean.action + " alias:" + bean.isAliasAction);
        if (bean.isAliasAction) {
            if (bean.action == ACTION_SET) {
                JPushInterface.setAlias(context, sequence, bean.alias);
            } else if (bean.action == ACTION_DELETE) {
                JPushInterface.deleteAlias(context, sequence);
            }
        } else {
            if (bean.action == ACTION_SET) {
                JPushInterface.setTags(context, sequence, bean.tags);
            } else if (bean.action == ACTION_DELETE) {
                JPushInterface.cleanTags(context, sequence);
            }
        }
    }

    /**
     * One request: what to do (ACTION_SET or ACTION_DELETE), to the alias or to the tags.
     */
    public static class TagAliasBean {
        public int action;
        public Set<String> tags;
        public String alias;
        public boolean isAliasAction;
    }
}
