/*
 * Callback reporting an order fill-in outcome as a success flag plus typed data.
 */
package com.velralio.android.railway.interfaces;

public interface IElongOrderFillinListener<T> {
    void onElongOrderFillinListener(boolean result, T data);
}
