/*
 * Copies the app's branding and contact settings into the SDKConfig singleton once per process, in
 * onCreate, before any activity can read them.
 */
package st.quick.customer;

import android.app.Application;

import st.quick.customer.data.SDKConfig;

/**
 * Start-up: sets the values SDKConfig holds for the app, from res/values/config.xml and the
 * drawables.
 */
public class CustomerApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        SDKConfig config = SDKConfig.getInstance();
        // The application context is stored, which lives as long as the process, unlike an
        // activity's.
        config.setContext(this);
        config.setCompanyName(getString(R.string.config_company_name));
        config.setPhoneNumber(getString(R.string.config_phone_number));
        config.setSecondPhoneNumber(getString(R.string.config_second_phone_number));
        config.setHomepageUrl(getString(R.string.config_homepage_url));
        config.setServiceAvailableTime(getString(R.string.config_service_time));
        config.setCouponGuidePhoneNumber(getString(R.string.config_coupon_phone_number));
        // getInteger needs integer resources; a missing or string-typed entry throws
        // Resources.NotFoundException and stops start-up.
        config.setCouponDefaultCount(getResources().getInteger(R.integer.config_coupon_default_count));
        config.setAvailableSplash(getResources().getInteger(R.integer.config_splash_mode));
        config.setDaumAPI(getString(R.string.config_kakao_rest_key));

        // Only resource ids are handed over here; this code loads none of the images.
        config.setSplashImage(R.drawable.splash_image);
        config.setLoginImage(R.drawable.login_image);
        config.setCompanyLogo(R.drawable.company_logo);
        config.setMobileButtonImg(R.drawable.btn_mobile);
        config.setQuickCallButtonImg(R.drawable.btn_quick_call);
        config.setHwamulCallButtonImg(R.drawable.btn_hwamul_call);
        config.setHomePageButtonImg(R.drawable.btn_homepage);
        config.setDefaultXml(R.xml.remote_config_defaults);
    }
}
