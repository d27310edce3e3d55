package com.norvidor.rmt.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.norvidor.rmt.RmtApplaction;
import com.norvidor.rmt.net.data.ADInfo;

import java.util.Locale;

/**
 * A tap on the ad moves on to the next page and opens the ad's link for the phone's language on
 * top of it. An ad with no link does nothing.
 */
final class AdClickListener implements View.OnClickListener {

    final LoadingActivity activity;

    AdClickListener(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ADInfo.AdAndroidInfo info = RmtApplaction.appSettings.getAdConfigInfo().getAndroid();
        Locale locale = activity.getResources().getConfiguration().locale;
        String country = locale.getCountry().toUpperCase(Locale.getDefault());
        String link;
        if (locale.getLanguage().endsWith("ja")) {
            link = info.getJp_tolink();
        } else if (country.endsWith("TW") || country.endsWith("HK")) {
            link = info.getZh_hant_tolink();
        } else if (locale.getLanguage().endsWith("zh")) {
            link = info.getZh_tolink();
        } else {
            link = info.getEn_tolink();
        }
        if (TextUtils.isEmpty(link)) {
            return;
        }
        LoadingActivity.openNextPage(activity);
        LoadingActivity.markSkipRequested(activity);
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }
}
