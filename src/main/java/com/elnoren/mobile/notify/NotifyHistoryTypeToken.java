/*
 * Captures the generic type ArrayList<NotifyHistory> for Gson and keeps the NotifyHistory it was
 * built with.
 */
package com.elnoren.mobile.notify;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class NotifyHistoryTypeToken extends TypeToken<ArrayList<NotifyHistory>> {

	final NotifyHistory history;

	NotifyHistoryTypeToken(NotifyHistory history) {
		this.history = history;
	}
}
