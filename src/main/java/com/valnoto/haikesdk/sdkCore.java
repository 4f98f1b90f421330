/*
 * Wraps a single process-wide native SIP core behind static methods. sdkCreate loads the native
 * library, builds the core with a listener and starts a timer that drives it. userInit registers
 * one account, and callOut, hangUp, muteMic and sendDTMF act on calls. sdkDestroy tears everything
 * down. All state is static, so sdkCreate must run before userInit or callOut, and sdkDestroy must
 * run before a new listener can be installed.
 */
package com.valnoto.haikesdk;

import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

import org.linphone.core.LinphoneAddress;
import org.linphone.core.LinphoneAuthInfo;
import org.linphone.core.LinphoneCallParams;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreException;
import org.linphone.core.LinphoneCoreFactoryImpl;
import org.linphone.core.LinphoneProxyConfig;

public class sdkCore
{
    /**
     * Set by a successful userInit and cleared only by sdkDestroy; while it is true, userInit
     * skips registration and returns true.
     */
    private static boolean isLogin = false;
    private static Timer mTimer = null;
    /**
     * Null until sdkCreate succeeds and again after sdkDestroy.
     */
    static LinphoneCore linphoneCore;
    /**
     * sdkCreate treats a non-null factory as meaning a core already exists.
     */
    private static LinphoneCoreFactoryImpl lcFactory = null;

    /**
     * Result codes of sdkCreate
     */
    public static class sdkState {
    public static final int SUCCESS = 0;
    public static final int EMEMORY = -1;
    public static final int EPARAMS = -2;
    public static final int EUNKNOWN = -10;
    public static final int ELOADLIB = -11;
    }

    /**
     * Returns true once System.loadLibrary succeeds; any Exception or Error, such as
     * UnsatisfiedLinkError, is logged and becomes false.
     */
    private static boolean loadLibrary() {
        boolean ret = false;
        try {
            System.loadLibrary("haikesdk");
            ret = true;
        } catch(java.lang.Exception e) {
           Log.e("haikesdk","loadLibrary error 1 !");
           return ret;
        } catch(java.lang.Throwable f) {
           Log.e("haikesdk","loadLibrary error 2 !");
           return ret;
        }

        return ret;
    }

    /**
     * Loads the library on every call, then returns SUCCESS without using the listener if a
     * factory already exists, so a second listener is ignored until sdkDestroy.
     */
    public static int sdkCreate(sdkListener listener) {
        if(loadLibrary() == false) {
            return sdkState.ELOADLIB;
        }

        if(lcFactory != null) {
            return sdkState.SUCCESS;
        }

        lcFactory = new LinphoneCoreFactoryImpl();
        try {
            linphoneCore = lcFactory.createLinphoneCore(listener);
        } catch (LinphoneCoreException e1) {
            // Clears both fields so that a later sdkCreate retries instead of reporting success
            // with no core.
            linphoneCore = null;
            lcFactory = null;
            e1.printStackTrace();
            return sdkState.EUNKNOWN;
        }
        // Drive the core's event loop every 100 ms; a tick and sdkDestroy never overlap, and a tick
        // after sdkDestroy finds no core.
        TimerTask lTask = new TimerTask() {
             public void run() {
                 synchronized (sdkCore.class) {
                     if (linphoneCore != null) {
                         linphoneCore.iterate();
                     }
                 }
            }
        };
        mTimer = new Timer();
        // A delay of 0 and a period of 100 ms give about ten iterate calls per second, the first
        // one immediately.
        mTimer.scheduleAtFixedRate(lTask,0, 100);

        return sdkState.SUCCESS;
    }

    /**
     * Synchronized on sdkCore.class, the same lock the timer task takes. Cancelling first stops
     * further ticks from being scheduled, and every field is then reset so sdkCreate can build a
     * fresh core.
     */
    public static synchronized void sdkDestroy()
    {
        if(mTimer != null) {
           mTimer.cancel();
        }

        if(linphoneCore != null) {
           linphoneCore.destroy(); 
           isLogin = false;
        }
        mTimer = null; 
        lcFactory = null;
        linphoneCore = null;
    }

    /**
     * Needs a prior successful sdkCreate, since it uses the factory and core directly. Once logged
     * in, it returns true and ignores new credentials. A null or empty password returns false,
     * while the user name is not checked. The auth info is added before the proxy config, and
     * isLogin is set only after that proxy becomes the default.
     */
    public static boolean userInit(String userName, String passWord) {
      boolean bRet = true;
      if(isLogin == false) {
        if(passWord == null ||passWord.equals("") == true) {
            bRet = false;
            return bRet;
        }

        LinphoneAuthInfo authInfo= lcFactory.createAuthInfo(userName, passWord, "");
        linphoneCore.addAuthInfo(authInfo);
        //createProxyConfig
        try {
           LinphoneProxyConfig prxCfg = lcFactory.createProxyConfig(passWord, userName);
           linphoneCore.addProxyConfig(prxCfg);
           linphoneCore.setDefaultProxyConfig(prxCfg);
           isLogin = true;
        } catch (LinphoneCoreException e) {
              e.printStackTrace();
              bRet = false;
              return bRet;
        }
      }

      return bRet;
    }

    /**
     * Places an audio-only call to the number as the core interprets it. Returns false if
     * interpretation or the invite throws, and true once the invite is issued, not when the call
     * connects.
     */
    public static boolean callOut(String phoneNumber) {
      LinphoneAddress url; 
      boolean bRet = false;
      try {
           url = linphoneCore.interpretUrl(phoneNumber);
      } catch (LinphoneCoreException e) { 
           Log.e("wewesdk", "interpret url error !");
           return bRet;
      }
      
      try {
        LinphoneCallParams params = linphoneCore.createDefaultCallParameters();
        params.setVideoEnabled(false);
        linphoneCore.inviteAddressWithParams(url, params);
      } catch (LinphoneCoreException e) {
         Log.e("wewesdk", "invite error !");
         return bRet;
      }

      bRet = true;

      return bRet;
    }

    public static void hangUp() {
      if(linphoneCore != null) {
        // Ends whichever call the core reports as current.
        linphoneCore.terminateCall(linphoneCore.getCurrentCall());
      }
    }

    public static void muteMic(boolean isMuted) {
      if(linphoneCore != null) {
        linphoneCore.muteMic(isMuted);
      }
    }

    public static void sendDTMF(String dtmf) {
      if(linphoneCore != null) {
        // Only the first character of the string is sent.
        linphoneCore.sendDtmf(dtmf.charAt(0)); 
      } 
    }

    public static String getVersion() {
        return sdkAbout.getVersion();
    }

    private static native String getPassword(String pass);

}
