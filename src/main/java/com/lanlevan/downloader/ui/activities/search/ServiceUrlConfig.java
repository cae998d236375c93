package com.lanlevan.downloader.ui.activities.search;

import com.seldelio.adrecom.RecommendedAdProvider;
import com.lanlevan.downloader.StringUtils;
import com.gitthub.apprecom.RecomCallback;
import com.fensatra.facebook.FacebookAdConfig;

public class ServiceUrlConfig
{
  public static void initServiceUrls()
  {
    RecomCallback.configUrl = StringUtils.decodeString("");
    FacebookAdConfig.configUrl = StringUtils.decodeString("");
    RecommendedAdProvider.baseUrl = StringUtils.decodeString("");
  }
}
