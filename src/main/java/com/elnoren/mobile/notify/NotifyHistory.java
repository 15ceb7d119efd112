package com.elnoren.mobile.notify;

/**
 * One sent notice in the notice history (Gson target of NotifyHistoryTypeToken; no screen reads it yet).
 */
class NotifyHistory {
}
