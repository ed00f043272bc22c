package com.lantario.sxb.socket

/**
 * Connection state codes, kept separate from the message type values below.
 */
const val WS_OPEN = 1
const val WS_CLOSE = 2
const val WS_FAILURE = 3

///====================Socket Type===================
const val WS_TYPE_HEARTBEAT = 0       //心跳
/**
 * Message types are grouped by thousands: 1xxx presence, 2xxx page switching, 3xxx homework, 4xxx
 * race, 5xxx class end, 6xxx review, 7xxx annotations.
 */
const val WS_TYPE_ON_LINE = 1001      //上线
const val WS_TYPE_OUT_LINE = 1002     //下线
const val WS_TYPE_PAGE = 2001         //切换页面
const val WS_TYPE_RESPONSE = 2002     //切换页面响应
const val WS_TYPE_OEPN_RESPONSE = 2003//打开课件页面并响应切换页面
const val WS_TYPE_CLOSE_RESPONSE = 2004     //关闭课件页面并响应切换页面
const val WS_TYPE_HW = 3001           //课后预习
const val WS_TYPE_COMMIT_QUESTION = 3002//提交课后预习答案
const val WS_TYPE_COMMIT_HW = 3003      //提交课本作业
const val WS_TYPE_RACE = 4001           //学生速记赛开始
const val WS_TYPE_STUDENT_RACE = 4002   //学生速记赛开始
const val WS_TYPE_FINISH_RACE = 4003    //学生速记赛结束

const val WS_TYPE_CLOSE = 5001         //课堂结束

const val WS_TYPE_OPEN_REVIEW = 6001//打开回顾
const val WS_TYPE_CLOSE_REVIEW = 6002//关闭回顾
const val WS_TYPE_OPEN_SUBJECT_RESULT = 6011 //打开统计
const val WS_TYPE_CLOSE_SUBJECT_RESULT = 6012//关闭统计
const val WS_TYPE_CHANGE_SUBJECT = 6021      //题目切换
const val WS_TYPE_SH_ANSER = 6031                //答案刷回
const val WS_TYPE_SH_TOTAL_RESULT = 6032//答案统计刷回
const val WS_TYPE_OPEN_SIMPLE_PIC = 6041//打开图片（答案统计）
const val WS_TYPE_CLOSE_SIMPLE_PIC = 6042//关闭图片（答案统计）

const val WS_TYPE_SEND_PIC = 7001  //下发图片批注
const val WS_TYPE_CLEAR_PIC = 7002  //清除图片批注

const val WS_TYPE_VOICE = 10001//播放语音
