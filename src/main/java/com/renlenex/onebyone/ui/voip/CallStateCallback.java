/*
 * Receives call state changes, which CallStateRunnable delivers through the application handler.
 */
package com.renlenex.onebyone.ui.voip;

import org.linphone.core.LinphoneCall;

public  interface  CallStateCallback
{
  public  abstract  void  onCallStateChanged(LinphoneCall.State state);
}
