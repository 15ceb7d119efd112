/*
 * Base class that stores a Context passed in by a subclass in a public field.
 */
package com.elnoren.mobile.common;

import android.content.Context;

public class ContextHolder {
    protected ContextHolder(Context context) {
        this.context = context;
    }

    public Context context;
}
