/*
 * Package-private class declaring no fields or methods.
 */
package com.elnoren.email.adapter;

class UnusedPlaceholder {
}
