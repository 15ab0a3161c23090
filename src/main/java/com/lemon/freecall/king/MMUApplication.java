/*
 * Stores the running Application in a static field when the process starts, then initialises the
 * Huawei Mobile Services and ads libraries with user info and INFO-level logging enabled.
 */
package com.lemon.freecall.king;

import android.app.Application;

import com.huawei.hms.ads.HwAds;
import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.openalliance.ad.inter.HiAd;

public class MMUApplication extends Application {

  @Override
  public void onCreate() {
      super.onCreate();
      sInstance = this;
      HuaweiMobileServicesUtil.setApplication(this);
      HwAds.init(this);
      HiAd.getInstance(this).enableUserInfo(true);
      HiAd.getInstance(this).initLog(true, android.util.Log.INFO);
  }

  
  private static MMUApplication sInstance;
  
  /**
   * Returns null until onCreate has run.
   */
  public static MMUApplication getInstance() {
    return sInstance;
  }

}
