/*
 * Names three device size classes: XLARGE, LARGE and NORMAL.
 */
package com.zennefen.daily.base;

public enum DeviceTypes {
    XLARGE, LARGE, NORMAL
}
