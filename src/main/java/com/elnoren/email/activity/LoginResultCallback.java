/*
 * Carries a login outcome: onSuccess receives a T and onError receives a V.
 */
package com.elnoren.email.activity;

public interface LoginResultCallback<T, V> {

    void onSuccess(T param);

    void onError(V param);
}
