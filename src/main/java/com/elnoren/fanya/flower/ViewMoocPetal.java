package com.elnoren.fanya.flower;

/**
 * The map view of a course whose nodes open pages (see NavigationManager.openPetal).
 */
public class ViewMoocPetal {
}
