/*
 * Keeps one shared set of app settings that any screen can read back: a Context, string codes and
 * keys sent with requests, phone numbers and texts, and ints used as resource ids. The private
 * constructor leaves getInstance as the only way to reach it. Each setter stores its argument with
 * no check, so a string getter returns null and an int getter returns 0 until its setter has run.
 * A later setter call replaces the value for every caller. FragCoupon reads the coupon count and
 * coupon phone number here, and FragEnd reads getMCode and getCcode for its order request.
 */
package st.quick.customer.data;

import android.content.Context;

public class SDKConfig {
    /**
     * Created on the first getInstance call and then kept for as long as the class is loaded, so
     * all callers read and write the same fields.
     */
    private static SDKConfig mInstance = null;

    private int mSplashImage;
    private int mCompanyLogo;
    private String mToken;
    private String mCompanyName;
    private String mPhoneNumber;
    private String mCouponPhoneNumber;
    private String mCouponGuideText;
    private String mAvailableTime;
    private String mMcode;
    private String mCcode;
    private String mUKey;
    private String mOauth;

    /**
     * Holds the last Context passed to setContext, or null before the first call; nothing here
     * copies or checks it.
     */
    private Context mContext;
    private String mConsumerKey;
    private String mDaumAPI;
    private int mAvailableSplash;
    private int mCompanyLoginImg;

    /*** 일반 쿠폰 개수 및 활성화 이미지 ***/
    private int mCouponDefaultCount = 0;
    private String mCouponBackground;
    private int mCouponActiveImage;
    private int mCouponInActiveImage;
    private int mCouponLastImage;

    // 2차 전화걸기 번호, 버튼 이름
    private String mFirstPhoneButtonName;
    private String mSecondPhoneButtonName;
    private String mSecondPhoneNumber;
    private String mHomepageUrl;

    private int mQuickCallButtonImg;
    private int mHwamulCallButtonImg;
    private int mMobileButtonImg;
    private int mHomePageButtonImg;

    /**
     * Stores the int given to setDefaultXml unchanged; like the other int fields it stays 0 until
     * set.
     */
    private int mDefaultXML;

    /**
     * Private, so no caller can create a second instance alongside the one getInstance keeps.
     */
    private SDKConfig() {
    }

    /**
     * Locks on the class object on every call, so two threads that call at the same moment still
     * get one shared instance; only the first call ever finds the field null and creates it.
     */
    public static SDKConfig getInstance() {
        synchronized (SDKConfig.class) {
            if (mInstance == null) {
                mInstance = new SDKConfig();
            }
            return mInstance;
        }
    }

    public void setContext(Context ctx) {
        mContext = ctx;
    }

    public Context getContext() {
        return mContext;
    }

    public void setCompanyName(String name) {
        mCompanyName = name;
    }

    public String getCompanyName() {
        return mCompanyName;
    }

    public void setToken(String token) {
        mToken = token;
    }

    public String getToken() {
        return mToken;
    }

    /**
     * FragEnd sends the value stored here as the m_code request parameter.
     */
    public void setMCode(String mcode) {
        mMcode = mcode;
    }

    public String getMCode() {
        return mMcode;
    }

    /**
     * FragEnd sends the value stored here as the cc_code request parameter.
     */
    public void setCcode(String ccode) {
        mCcode = ccode;
    }

    public String getCcode() {
        return mCcode;
    }

    public void setUKey(String ukey) {
        mUKey = ukey;
    }

    public String getUKey() {
        return mUKey;
    }

    public void setConsumerKey(String consumer_key) {
        mConsumerKey = consumer_key;
    }

    public String getConsumerKey() {
        return mConsumerKey;
    }

    public void setOauth(String oauth) {
        mOauth = oauth;
    }

    public void setDaumAPI(String apiKey) {
        mDaumAPI = apiKey;
    }

    public String getDaumAPI() {
        return mDaumAPI;
    }

    public String getOauth() {
        return mOauth;
    }

    public void setSplashImage(int image) {
        mSplashImage = image;
    }

    public int getSplashImage() {
        return mSplashImage;
    }

    public void setCompanyLogo(int logo) {
        mCompanyLogo = logo;
    }

    public int getCompanyLogo() {
        return mCompanyLogo;
    }

    public void setPhoneNumber(String phoneNum) {
        mPhoneNumber = phoneNum;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    public void setServiceAvailableTime(String availTime) {
        mAvailableTime = availTime;
    }

    public String getServiceAvailableTime() {
        return mAvailableTime;
    }

    /**
     * The getter for this field is getCouponPhoneNumber, not a name matching this setter.
     */
    public void setCouponGuidePhoneNumber(String couponPhone) {
        mCouponPhoneNumber = couponPhone;
    }

    /**
     * Returns the value stored by setCouponGuidePhoneNumber. FragCoupon reads it once, when its
     * view is built, and puts it after "tel:" in the dial intent, so a null here would dial
     * "tel:null".
     */
    public String getCouponPhoneNumber() {
        return mCouponPhoneNumber;
    }

    public void setCouponGuideText(String couponText) {
        mCouponGuideText = couponText;
    }

    public String getCouponGuideText() {
        return mCouponGuideText;
    }

    /**
     * Returns the int stored by setAvailableSplash below, or 0 if that setter never ran; the
     * getter's spelling differs from the setter's.
     */
    public int getAvailabelSplash() {
        return mAvailableSplash;
    }

    public void setAvailableSplash(int isAvail) {
        mAvailableSplash = isAvail;
    }

    /**
     * Writes mCompanyLoginImg, which getLoginImage returns.
     */
    public void setLoginImage(int loginImg) {
        mCompanyLoginImg = loginImg;
    }

    public int getLoginImage() {
        return mCompanyLoginImg;
    }

    /**
     * Returns 0 until setCouponDefaultCount runs. FragCoupon uses this one number both as the
     * number of grid cells and as the mileage needed before the coupon call is allowed, so 0 shows
     * an empty grid and lets any mileage of 0 or more through.
     */
    public int getCouponDefaultCount() {
        return mCouponDefaultCount;
    }

    /**
     * Takes any int, negative included, with no range check.
     */
    public void setCouponDefaultCount(int couponCount) {
        this.mCouponDefaultCount = couponCount;
    }

    public String getCouponBackground() {
        return mCouponBackground;
    }

    public void setCouponBackground(String mCouponBackground) {
        this.mCouponBackground = mCouponBackground;
    }

    public int getCouponActiveImage() {
        return mCouponActiveImage;
    }

    public void setCouponActiveImage(int mCouponActiveImage) {
        this.mCouponActiveImage = mCouponActiveImage;
    }

    public int getCouponInActiveImage() {
        return mCouponInActiveImage;
    }

    public int getCouponLastImage() {
        return mCouponLastImage;
    }

    public void setCouponLastImage(int mCouponLastImage) {
        this.mCouponLastImage = mCouponLastImage;
    }

    public void setCouponInActiveImage(int mCouponInActiveImage) {
        this.mCouponInActiveImage = mCouponInActiveImage;
    }


    public void setFirstPhoneButtonName(String mFirstPhoneButtonName) {
        this.mFirstPhoneButtonName = mFirstPhoneButtonName;
    }

    public void setSecondPhoneButtonName(String mSecondPhoneButtonName) {
        this.mSecondPhoneButtonName = mSecondPhoneButtonName;
    }

    public void setSecondPhoneNumber(String mSecondPhoneNumber) {
        this.mSecondPhoneNumber = mSecondPhoneNumber;
    }

    public void setHomepageUrl(String mHomepageUrl) {
        this.mHomepageUrl = mHomepageUrl;
    }

    public String getFirstPhoneButtonName() {
        return mFirstPhoneButtonName;
    }

    public String getSecondPhoneButtonName() {
        return mSecondPhoneButtonName;
    }

    public String getSecondPhoneNumber() {
        return mSecondPhoneNumber;
    }

    public String getHomepageUrl() {
        return mHomepageUrl;
    }

    public int getQuickCallButtonImg() {
        return mQuickCallButtonImg;
    }

    public void setQuickCallButtonImg(int mQuickCallButtonImg) {
        this.mQuickCallButtonImg = mQuickCallButtonImg;
    }

    public int getHwamulCallButtonImg() {
        return mHwamulCallButtonImg;
    }

    public void setHwamulCallButtonImg(int mHwamulCallButtonImg) {
        this.mHwamulCallButtonImg = mHwamulCallButtonImg;
    }

    public int getMobileButtonImg() {
        return mMobileButtonImg;
    }

    public void setMobileButtonImg(int mMobileButtonImg) {
        this.mMobileButtonImg = mMobileButtonImg;
    }

    public int getHomePageButtonImg() {
        return mHomePageButtonImg;
    }

    public void setHomePageButtonImg(int mHomePageButtonImg) {
        this.mHomePageButtonImg = mHomePageButtonImg;
    }

    /**
     * The setter and getter spell the name "Xml" while the field spells it "XML"; both reach the
     * same int.
     */
    public void setDefaultXml(int xmlId) {
        this.mDefaultXML = xmlId;
    }

    public int getDefaultXml() {
        return mDefaultXML;
    }
}
