package com.renlenex.onebyone.ui.home;

/**
 * Marks a callback of the home screen for its loaders. It declares no methods.
 */
public interface ListenerCallback {
}
