/*
 * Supplies layout resource ids for the content, loading, empty and error states.
 */
package com.velralio.framework.adapter;

public interface LoadingAdapter {
    int getLoadContentLayout();

    int getLoadingLayout();

    int getLoadEmptyLayout();

    int getLoadErrorLayout();
}
