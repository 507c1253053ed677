/*
 * Declares two setters for an empty view: public setEmptyView and setEmptyViewInternal.
 */
package com.zennefen.daily.pulltorefresh.library_no_automatic_loading.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {

    public void setEmptyViewInternal(View emptyView);
    public void setEmptyView(View emptyView);

}
