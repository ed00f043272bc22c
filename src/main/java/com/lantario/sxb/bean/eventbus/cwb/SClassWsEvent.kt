/*
 * Wraps one Int code that stays mutable after construction.
 */
package com.lantario.sxb.bean.eventbus.cwb

class SClassWsEvent(var event: Int)
