/*
 * Receives JPush broadcast intents and branches on the action string. Registration,
 * custom-message, rich-push and connection actions are mainly logged. A received notification
 * posts a PushMsgEvent on the default EventBus, and an opened notification parses the extra JSON
 * into a JPushVo and starts an activity picked by its type. The whole of onReceive sits in one
 * try/catch, so any exception, such as a failed parse or number conversion, is logged and the
 * broadcast is otherwise dropped.
 */
package com.lantario.sxb.component.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.lantario.sxb.bean.eventbus.zj.PushMsgEvent;
import com.lantario.sxb.bean.vo.JPushVo;
import com.lantario.sxb.ui.activity.AppSettingActivity;
import com.lantario.sxb.ui.activity.LiveListActivity;
import com.lantario.sxb.ui.activity.MyHomeworkActivity;
import com.lantario.sxb.ui.activity.NewsInfoActivity;
import com.lantario.sxb.ui.activity.TongjiSelectHomeworkActivity;
import com.lantario.sxb.utils.JsonUtil;

import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JiGuangReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {

        try {

            Bundle bundle = intent.getExtras();
            // With no extras nothing happens at all, not even the unhandled-intent log.
            if (bundle != null) {
                // The argument string, including printBundle, is built before Logger checks its
                // flag, so it runs on every broadcast that has extras.
                Logger.i(TAG, " \n[MyReceiver] onReceive - " + intent.getAction() + ", extras: " +
                        printBundle(bundle));

                if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                    String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                    Logger.i(TAG, " \n[MyReceiver] 接收Registration Id : " + regId);

                } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                    Logger.i(TAG, " \n[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
                    processCustomMessage(context, bundle);

                } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                    Logger.i(TAG, " \n[MyReceiver] 接收到推送下来的通知");
                    int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                    Logger.i(TAG, " \n[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
                    bundle.getString("cn.jpush.android.ALERT");

                    // The event carries no data; subscribers learn only that a notification
                    // arrived.
                    EventBus.getDefault().post(new PushMsgEvent());

                } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                    // If parsing yields null, the getType call below throws and the outer catch
                    // logs it, so no activity starts.
                    JPushVo jPushVo = JsonUtil.parse(bundle.getString("cn.jpush.android.EXTRA"), JPushVo.class);

                    //根据推送类型打开对应的Activity
                    if (TextUtils.equals("10", jPushVo.getType())) {
                        Intent itent = new Intent(context, NewsInfoActivity.class);
                        itent.putExtra("nid", jPushVo.getId());
                        itent.putExtra("totalSize", -2);
                        // The receiver's context is not an Activity, so Android needs
                        // FLAG_ACTIVITY_NEW_TASK to start one from it.
                        context.startActivity(itent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    } else if (TextUtils.equals("20", jPushVo.getType())) {
                        Intent itent = new Intent(context, MyHomeworkActivity.class);
                        itent.putExtra("selecdedIndex", 0);
                        context.startActivity(itent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    } else if (TextUtils.equals("21", jPushVo.getType())) {
                        Intent itent = new Intent(context, TongjiSelectHomeworkActivity.class);
                        // A null or non-numeric subjectid makes Integer.valueOf throw, caught
                        // below, so this activity is not started.
                        itent.putExtra("subjectid", Integer.valueOf(jPushVo.getSubjectid()));
                        context.startActivity(itent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    } else if (TextUtils.equals("30", jPushVo.getType())) {
                        Intent itent = new Intent(context, LiveListActivity.class);
                        context.startActivity(itent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    } else if (TextUtils.equals("40", jPushVo.getType())) {
                        Intent itent = new Intent(context, AppSettingActivity.class);
                        context.startActivity(itent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                    // Logged for every opened notification, including ones whose type matched no
                    // branch (TextUtils.equals returns false for a null type).
                    Logger.i(TAG, " \n[MyReceiver] 用户点击打开了通知");
                } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                    Logger.i(TAG, " \n[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

                } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                    // Read from the intent with a default of false, so a missing flag logs as
                    // disconnected.
                    boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                    Logger.w(TAG, " \n[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
                } else {
                    Logger.i(TAG, " \n[MyReceiver] Unhandled intent - " + intent.getAction());
                }
            }
        } catch (Exception e) {
            // Uses android Log directly, so this line is not governed by Logger's flag.
            Log.e("e:", e.toString());
        }

    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        // Keys holding non-string values are read with their typed getter; the EXTRA JSON is
        // expanded one entry per line.
        for (String key : bundle.keySet()) {
            switch (key) {
                case "cn.jpush.android.NOTIFICATION_ID":
                    sb.append("\nkey:").append(key).append(", value:").append(bundle.getInt(key));
                    break;
                case "cn.jpush.android.CONNECTION_CHANGE":
                    sb.append("\nkey:").append(key).append(", value:").append(bundle.getBoolean(key));
                    break;
                case "cn.jpush.android.EXTRA":
                    if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                        Logger.i(TAG, "This message has no Extra data");
                        break;
                    }

                    try {
                        JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                        Iterator<String> it = json.keys();

                        while (it.hasNext()) {
                            String myKey = it.next();
                            // The outer key is appended each time, so extra {"type":"10","id":"5"}
                            // yields two lines like "key:cn.jpush.android.EXTRA, value: [type -
                            // 10]".
                            sb.append("\nkey:").append(key).append(", value: [").
                                    append(myKey).append(" - ").append(json.optString(myKey)).append("]");
                        }
                    } catch (JSONException e) {
                        // A malformed EXTRA only logs here; the other keys are still printed and
                        // nothing propagates to onReceive.
                        Logger.e(TAG, "Get message extra JSON error!");
                    }

                    break;
                default:
                    sb.append("\nkey:").append(key).append(", value:").append(bundle.get(key));
                    break;
            }
        }
        return sb.toString();
    }

    private void processCustomMessage(Context context, Bundle bundle) {
        String title = bundle.getString("cn.jpush.android.TITLE");
        String message = bundle.getString("cn.jpush.android.MESSAGE");
        // Returning on a null title is required because a switch on a null String throws
        // NullPointerException.
        if (null == title) {
            return;
        }

        switch (title) {
            case "exam":
                break;
            default:
                break;
        }

    }
}
