package com.elnoren.mobile.common;

/**
 * Where an attachment card is shown from, when it changes what the card shows.
 */
public class FromCodes {
    /** A card shown where the author's name must not appear. */
    public static final int FROM_HIDE_USER_NAME = 1;
}
