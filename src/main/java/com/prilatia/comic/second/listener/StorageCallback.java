/*
 * Single-method callback that hands one int value to whoever implements it.
 */
package com.prilatia.comic.second.listener;

public interface StorageCallback {

    void call(int i);
}
