/*
 * Contract for objects that can supply a label string.
 */
package com.elnoren.mobile.common;

public interface Labeled {
    String getLabel();
}
