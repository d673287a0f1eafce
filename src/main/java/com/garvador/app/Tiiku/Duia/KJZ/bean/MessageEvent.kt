package com.garvador.app.Tiiku.Duia.KJZ.bean

/**
 * An EventBus message; code 1010: a user signed in and was stored.
 */
class MessageEvent(val code: Int, val data: Any?)
