/*
 * Implements the core's listener callbacks with empty bodies, so each event is dropped unless a
 * subclass overrides that method; sdkCore.sdkCreate passes an instance to the core it builds.
 */
package com.valnoto.haikesdk;

import org.linphone.core.LinphoneAddress;
import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCall.State;
import org.linphone.core.LinphoneChatRoom;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCore.EcCalibratorStatus;
import org.linphone.core.LinphoneCore.GlobalState;
import org.linphone.core.LinphoneCore.RegistrationState;
import org.linphone.core.LinphoneCoreListener;
import org.linphone.core.LinphoneFriend;
import org.linphone.core.LinphoneProxyConfig;

public class sdkListener implements LinphoneCoreListener {

     @Override
     public void show(LinphoneCore lc) {
     }

     @Override
     public void authInfoRequested(LinphoneCore lc, String realm, String username) {
     }
    
    @Override
    public void displayStatus(LinphoneCore lc, String message) {
    }

    @Override
    public void displayMessage(LinphoneCore lc, String message) {
    }
    
    @Override
    public void displayWarning(LinphoneCore lc, String message) {
    }

    @Override
    public void globalState(LinphoneCore lc, GlobalState state, String message) { 
    }
    
    /**
     * Override to follow a call placed by callOut, which returns true once the invite is issued
     * rather than when the call connects.
     */
    @Override
    public void callState(LinphoneCore lc, LinphoneCall call, State cstate, String message) {
    }
    
    /**
     * Override to learn whether registration succeeds, since userInit returns true as soon as the
     * proxy config is added.
     */
    @Override
    public void registrationState(LinphoneCore lc, LinphoneProxyConfig cfg, RegistrationState state, String message) {
    }
    
    @Override
    public void newSubscriptionRequest(LinphoneCore lc, LinphoneFriend lf, String url) {
    }
    
    @Override
    public void notifyPresenceReceived(LinphoneCore lc, LinphoneFriend lf) {
    }
    
    @Override
    public void textReceived(LinphoneCore lc, LinphoneChatRoom cr, LinphoneAddress from, String message) {
    }

    @Override
    public void ecCalibrationStatus(LinphoneCore lc, EcCalibratorStatus status, int delayMs, Object data) {
    }
}
