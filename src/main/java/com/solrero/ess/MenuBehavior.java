/*
 * Reports true from isType2 only when the given type equals 2.
 */
package com.solrero.ess;

import behavior.BaseBehavior;

/**
 * Behavior for menu page
 */
public class MenuBehavior extends BaseBehavior {

    @Override
    public final boolean isType2(int type) {
        return type == 2;
    }

}
