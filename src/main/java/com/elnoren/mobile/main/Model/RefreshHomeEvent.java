package com.elnoren.mobile.main.Model;

/**
 * EventBus event: the home screens load their data again.
 */
public class RefreshHomeEvent {
}
