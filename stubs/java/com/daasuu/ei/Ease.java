// Stand-in for com.daasuu:EasingInterpolator (not served): only the easing ShineButton 0.1.7 uses.
package com.daasuu.ei;

public enum Ease {
    QUART_OUT
}
