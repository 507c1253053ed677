/*
 * Setters a pull-to-refresh loading layout exposes to change its pull, release and refreshing
 * labels, the last-updated label, the text typeface and the loading drawable.
 */
package com.zennefen.daily.pulltorefresh.library_no_automatic_loading;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public interface ILoadingLayout {

    public void setPullLabel(CharSequence pullLabel);

    public void setRefreshingLabel(CharSequence refreshingLabel);

    public void setReleaseLabel(CharSequence releaseLabel);

    public void setTextTypeface(Typeface tf);
    
    public void setLoadingDrawable(Drawable imageDrawable);

    public void setLastUpdatedLabel(CharSequence label);

}
