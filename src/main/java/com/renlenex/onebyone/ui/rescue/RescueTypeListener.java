/*
 * Lets status fragments ask their host to switch rescue type.
 */
package com.renlenex.onebyone.ui.rescue;

public interface RescueTypeListener {
    void onRescueTypeChanged(int rescueType);
}
