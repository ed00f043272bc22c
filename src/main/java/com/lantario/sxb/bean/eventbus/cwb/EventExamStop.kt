/*
 * Declares a class with no properties, so instances differ only by type.
 */
package com.lantario.sxb.bean.eventbus.cwb

class EventExamStop()
