package com.elnoren.mobile.chat.bean;

/**
 * A sticker of the expression panel (the live chat ignores them).
 */
public class ExpressionInfo {
}
