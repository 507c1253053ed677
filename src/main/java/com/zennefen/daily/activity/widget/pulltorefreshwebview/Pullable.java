/*
 * Lets a view report whether it can currently be pulled down or up.
 */
package com.zennefen.daily.activity.widget.pulltorefreshwebview;

public interface Pullable {

    boolean canPullDown();

    boolean canPullUp();
}
