package com.elnoren.email.view.recipients;

import android.widget.SectionIndexer;

/**
 * The adapter of a list that a Sidebar scrolls: its sections are index letters.
 */
public interface SectionAdapter extends SectionIndexer {
}
