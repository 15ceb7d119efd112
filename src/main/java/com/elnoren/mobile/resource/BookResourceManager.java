package com.elnoren.mobile.resource;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's books: screens listen for changes to them.
 */
public class BookResourceManager {
    private static final BookResourceManager instance = new BookResourceManager();
    private final List<OnBookChangedListener> listeners = new ArrayList<>();

    public interface OnBookChangedListener {
        void onBookChanged();
    }

    public static BookResourceManager getInstance() {
        return instance;
    }

    public void addListener(OnBookChangedListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(OnBookChangedListener listener) {
        listeners.remove(listener);
    }
}
