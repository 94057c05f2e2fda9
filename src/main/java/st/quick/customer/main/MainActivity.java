/*
 * Runs the customer's main screen: a tab bar kept in step with a paged view of three fixed pages
 * plus an optional coupon or mileage page, a left side drawer, and a register button shown only on
 * the first two tabs. Tab clicks, page swipes and drawer events all pass through setTab and the
 * drawer callbacks, which share mCurTab to decide whether the register button shows. The inner
 * pager adapter creates the page fragments on first request and keeps them in the activity's
 * fields, so the activity can refresh them when child screens return and can filter its shared
 * order list by state for them. On each resume a remote config value is compared with the
 * installed version to force an update prompt. Several HTTP calls load the mileage and rebuild
 * local saved-order and saved-place tables from server replies.
 */
package st.quick.customer.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import http.MyHttp;
import http.MyHttpResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import st.quick.customer.R;
import st.quick.customer.common.Common;
import st.quick.customer.common.DBManager;
import st.quick.customer.common.DeviceUtil;
import st.quick.customer.common.MsgDialog;
import st.quick.customer.common.MyViewPager;
import st.quick.customer.common.NaviUtil;
import st.quick.customer.common.PreferenceUtil;
import st.quick.customer.common.UIUtil;
import st.quick.customer.data.Order;
import st.quick.customer.data.OrderRecent;
import st.quick.customer.data.PosRecent;
import st.quick.customer.data.SDKConfig;
import st.quick.customer.page.CustomerSelectActivity;
import st.quick.customer.page.InternetRegIDActivity;

/**
 * Implements View.OnClickListener so the menu image, the register button and the drawer panel
 * share one onClick handler.
 */
public class MainActivity extends AppCompatActivity  implements View.OnClickListener{
    String TAG = MainActivity.class.getSimpleName();
    /**
     * Gates every debug log in this class; nothing here assigns it, so it stays false unless code
     * elsewhere sets it.
     */
    public static boolean isDebug;

    TabLayout tabLayout;
    MyViewPager viewpager_main;
    MainPagerAdapter mPagerAdapter;

    /**
     * Each page fragment stays null until MainPagerAdapter.getItem first builds it; refreshIngList
     * and refreshEndList check for null for that reason.
     */
    FragIng mFragIng;
    FragEnd mFragEnd;
    FragSearch mFragSearch;
    FragCoupon mFragCoupon;
    FragMileage mFragMileage;

    /**
     * Each tab constant is both the TabLayout tag and the pager position, so setTab accepts
     * either; TAB_COUPON (3) marks the fourth tab whether it shows coupons or mileage.
     */
    public final int TAB_NONE   = -1;
    public final int TAB_ING    = 0;
    public final int TAB_END    = 1;
    public final int TAB_SEARCH = 2;
    public final int TAB_COUPON = 3;
    /**
     * Starts at TAB_NONE (-1) so the setTab(TAB_ING) call at the end of onCreate passes the change
     * check and sets the button visibility.
     */
    int mCurTab = TAB_NONE;


    FrameLayout linear_side_menu;
    ImageButton imagebtn_regist;

    ActionBarDrawerToggle mDrawerToggle;
    DrawerLayout drawerlayout_main = null;
    SideMenuFragment mSideMenuFragment = null;
    ImageView imageview_sidemenu;
    /**
     * Order list shared by the pages; the list methods below create it on first use, so it is
     * never read as null.
     */
    ArrayList<Order> mOrderList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity is not restored: it relaunches the app's launch activity and
        // finishes, so the setup below only ever runs on a fresh start.
        if(savedInstanceState != null) {
            Intent intent = getPackageManager().getLaunchIntentForPackage(SDKConfig.getInstance().getContext().getPackageName());
            startActivity(intent);
            finish();
            return;

        }

        setContentView(R.layout.activity_main);

        imageview_sidemenu = (ImageView)findViewById(R.id.imageview_sidemenu);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        // Each tab's tag is its position, which onTabSelected casts back to an int for setTab.
        tabLayout.addTab(tabLayout.newTab().setText("배송").setTag(TAB_ING));
        tabLayout.addTab(tabLayout.newTab().setText("완료").setTag(TAB_END));
        tabLayout.addTab(tabLayout.newTab().setText("조회").setTag(TAB_SEARCH));
        // A fourth tab exists only for the coupon or mileage type, and in both cases the mileage
        // is requested at once; for any other type there are three tabs and three pages.
        if(Common.getMileageType().equals(Common.MileageType_Coupon)) {
            tabLayout.addTab(tabLayout.newTab().setText("쿠폰").setTag(TAB_COUPON));
            reqMileage();
        }  else if(Common.getMileageType().equals(Common.MileageType_Mileage)) {
            tabLayout.addTab(tabLayout.newTab().setText("마일리지").setTag(TAB_COUPON));
            reqMileage();
        }
        // Tapping a tab moves the pager through setTab; reselecting the current tab does nothing.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setTab((int)tab.getTag());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        drawerlayout_main = (DrawerLayout)findViewById(R.id.drawerlayout_main);

        viewpager_main = (MyViewPager) findViewById(R.id.viewpager_main);
        linear_side_menu = (FrameLayout)findViewById(R.id.linear_side_menu);
        // Setting a click listener makes the drawer panel clickable, so taps on its empty area are
        // consumed instead of reaching views behind it; onClick does nothing for it.
        linear_side_menu.setOnClickListener(this);

        imagebtn_regist = (ImageButton)findViewById(R.id.imagebtn_regist);
        imageview_sidemenu.setOnClickListener(this);
        imagebtn_regist.setOnClickListener(this);

        // Side menu buttons report to onClickSideMenu, which dispatches on the clicked view's id.
        mSideMenuFragment = new SideMenuFragment();
        mSideMenuFragment.setClickListener(onClickSideMenu);
        getSupportFragmentManager().beginTransaction().replace(R.id.linear_side_menu, mSideMenuFragment).commit();

        // Page count follows the tab count (3 or 4), keeping pager positions and tab tags aligned.
        mPagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        mPagerAdapter.setPageCount(tabLayout.getTabCount());
        viewpager_main.setAdapter(mPagerAdapter);
        viewpager_main.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }


            @Override
            public void onPageSelected(int position) {
                // A swipe to page 1 calls setTab(1), which stores mCurTab = 1; the TabLayout
                // listener added below then selects tab 1, whose onTabSelected calls setTab(1)
                // again, and that call stops at the change check.
                setTab(position);
            }
        });

        // Keeps the tab highlight following swipes; it is added alongside the listener above, so
        // both run on each page change.
        viewpager_main.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        mDrawerToggle = new ActionBarDrawerToggle(
                this,  /* host Activity */
                drawerlayout_main,         /* DrawerLayout object */
                R.drawable.ic_menu,  /* nav drawer image to replace 'Up' caret */
                R.string.space,  /* "open drawer" description for accessibility */
                R.string.space  /* "close drawer" description for accessibility */
        ) {
            // Also runs when the drawer is closed by a swipe, so the button state stays right
            // whichever way the drawer moves.
            public void onDrawerClosed(View view) {
                imageview_sidemenu.setSelected(false);
                if(mCurTab == TAB_ING || mCurTab == TAB_END)
                    imagebtn_regist.setVisibility(View.VISIBLE);
            }

            public void onDrawerOpened(View drawerView) {
                imageview_sidemenu.setSelected(true);
                imagebtn_regist.setVisibility(View.GONE);
            }
        };

        // The toggle's open and closed callbacks above become the drawer's listener.
        drawerlayout_main.setDrawerListener(mDrawerToggle);

        // Shows the first page and makes the register button visible.
        setTab(TAB_ING);
    }

    /**
     * Fetches remote config and, when "force_update_android" is newer than the installed version,
     * shows an update prompt that cannot be dismissed.
     */
    private void remoteConfigInit() {
        final FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        // Developer mode plus fetch(0), a zero cache expiry, makes every call ask the server
        // rather than reuse cached values.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(true)
                .build();
        firebaseRemoteConfig.setConfigSettings(configSettings);
        // Defaults from SDKConfig answer getString until a fetch has been activated.
        firebaseRemoteConfig.setDefaults(SDKConfig.getInstance().getDefaultXml());

        firebaseRemoteConfig.fetch(0).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()) {
                    // Fetched values become visible to getString only after activateFetched.
                    FirebaseRemoteConfig.getInstance().activateFetched();
                    String update_version = FirebaseRemoteConfig.getInstance().getString("force_update_android");
                    String version = Common.getApplicationVersion(MainActivity.this);
                    // "0"이면 강제 업데이트를 하지 않는다.
                    String DEFAULT = "0";
                    if (DEFAULT.equals(update_version)) {
                        return;
                    }

                    // Only a local version older than the remote value triggers the prompt. The
                    // parts are compared as numbers, so "1.2" and "1.2.0" count as the same.
                    if (isOlderVersion(version, update_version)) {
                        // 업데이트 확인 Alert 을 구현

                        Dialog alertDialog = new AlertDialog.Builder(MainActivity.this)
                                .setTitle("알림")
                                .setMessage("새로운 버전이 출시되었습니다.\r\n업데이트 해주세요.")
                                .setPositiveButton("확인",new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Tapping the button opens the store page for this
                                        // package; coming back without updating resumes the
                                        // activity, which fetches again and shows the prompt
                                        // again.
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                                    }
                                })
                                .create();
                        // Neither back nor a tap outside closes the dialog, so its button is the
                        // only way out.
                        alertDialog.setCanceledOnTouchOutside(false);
                        alertDialog.setCancelable(false);
                        alertDialog.show();

                    }
                }

            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();


        // The update check runs on every resume; database persistence is switched on first only
        // when a Firebase app is already initialised.
        if (!FirebaseApp.getApps(this).isEmpty()) {
            FirebaseDatabase.getInstance().setPersistenceEnabled(true);
            remoteConfigInit();
        } else {
            remoteConfigInit();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Half a second after pausing, an open drawer is closed; the toggle's onDrawerClosed then
        // restores the register button for the current tab.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (drawerlayout_main.isDrawerOpen(Gravity.LEFT)) {
                    imageview_sidemenu.setSelected(false);
                    drawerlayout_main.closeDrawer(Gravity.LEFT);
                }
            }
        }, 500);
    }

    // True when dotted version a is below b, part by part as numbers; a missing part counts as 0.
    static boolean isOlderVersion(String a, String b) {
        // Prefixing "" turns a null argument into the text "null", which the digit filter below
        // reduces to 0 instead of throwing.
        String[] x = ("" + a).split("\\."), y = ("" + b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            // Non-digits are stripped and "0" is prefixed, so a missing or empty part parses as 0
            // and "2b" as 2; a part too long for a long makes parseLong throw.
            long p = Long.parseLong("0" + (i < x.length ? x[i] : "").replaceAll("\\D", ""));
            long q = Long.parseLong("0" + (i < y.length ? y[i] : "").replaceAll("\\D", ""));
            // The first differing part decides: "1.2" against "1.10" compares 1 with 1, then 2
            // with 10, and returns true.
            if (p != q)
                return p < q;
        }
        // Equal versions, such as "1.2" and "1.2.0", are not older.
        return false;
    }

    @Override
    public void onClick(View v) {
        // Clicks that Common.isRepeat() flags are dropped before any branch runs.
        if(Common.isRepeat()) return;

        if(v == imageview_sidemenu) {
            if (drawerlayout_main.isDrawerOpen(Gravity.LEFT)) {
                imageview_sidemenu.setSelected(false);
                drawerlayout_main.closeDrawer(Gravity.LEFT);
                // As on a drawer close, the button comes back only on the ING and END tabs.
                if(mCurTab == TAB_ING || mCurTab == TAB_END)
                    imagebtn_regist.setVisibility(View.VISIBLE);
            } else {
                imageview_sidemenu.setSelected(true);
                drawerlayout_main.openDrawer(Gravity.LEFT);
                imagebtn_regist.setVisibility(View.GONE);
            }
        } else if(v == imagebtn_regist) {
            // The choice dialog offers three registration modes, one for each of the listeners
            // below.
            MsgDialog dialog = new MsgDialog(this);
            dialog.setMsgType("접수 선택", "", MsgDialog.MB_REG_CHOICE);
            dialog.setBasicClickListener(mBasicClickListener);
            dialog.setFindClickListener(mFindClickListener);
            dialog.setOtherClickListener(mOtherClickListener);
            dialog.show();
        } else if(v == linear_side_menu){

        }
    }
    /**
     * Each listener shows progress and opens the order form with its mode text, "basic", "find" or
     * "other".
     */
    View.OnClickListener mBasicClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UIUtil.showProgress(MainActivity.this);
            NaviUtil.gotoOrderRegist(MainActivity.this, "basic");
        }
    };
    View.OnClickListener mFindClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UIUtil.showProgress(MainActivity.this);
            NaviUtil.gotoOrderRegist(MainActivity.this, "find");
        }
    };
    View.OnClickListener mOtherClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UIUtil.showProgress(MainActivity.this);
            NaviUtil.gotoOrderRegist(MainActivity.this, "other");
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An order form closed with RESULT_OK reloads only the list on screen, and only on the ING
        // or END tab.
        if(requestCode == NaviUtil.OrderRegistActivity && resultCode == RESULT_OK) {
            // 현재 탭의 목록 새로고침
            if(mCurTab == TAB_ING) {
                mFragIng.refreshData();
            } else if(mCurTab == TAB_END){
                mFragEnd.refreshData();
            }
        } else if(requestCode == NaviUtil.RecentSelectActivity) {
            // A saved-order pick does not check resultCode. A returned OrderRecent opens the
            // register confirmation on the ING fragment.
            if (data != null) {
                // The picked saved order arrives under the "recent" extra; a missing one is
                // ignored.
                OrderRecent orderRecent = data.getParcelableExtra("recent");
                if (orderRecent != null) {
                    if (isDebug) Log.d(TAG, "orderRecent : " + orderRecent.toString());
                    mFragIng.showRegistConfirmDialog(orderRecent);
                }
            }
        } else if(requestCode == NaviUtil.RecentPosSelectActivity) {
            if (isDebug) Log.d(TAG, "recentPosSelect!!!");
            PosRecent posRecent;
            if (data != null) {
                // Both the PosRecent and its "startEnd" direction come back from the picker, and
                // both are forwarded to the order form.
                posRecent = data.getParcelableExtra("recent");
                String startEnd = data.getStringExtra("startEnd");
                if (posRecent != null) {
                    String deptName = posRecent.getDeptName();
                    String location = posRecent.getLocation();
                    if (isDebug) {
                        Log.d(TAG, "recentPosSelect Posrecent Data : " + posRecent.toString());
                        Log.d(TAG, "recentPosSelect startEnd : " + startEnd);
                        Log.d(TAG, "recentPosSelect deptName : " + deptName);
                        Log.d(TAG, "recentPosSelect location : " + location);
                    }
                    // The picked place opens the order form directly, without a confirmation
                    // dialog.
                    NaviUtil.gotoOrderRegist(this, posRecent, startEnd);
                }
            }
        }
    }

    /**
     * Side menu dispatcher; like onClick, it drops clicks that Common.isRepeat() flags.
     */
    public View.OnClickListener onClickSideMenu = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(Common.isRepeat()) return;
            if(view.getId() == R.id.btn_side1) {
                NaviUtil.gotoJoin(MainActivity.this, "edit");
            } else if(view.getId() == R.id.btn_side2) {
                NaviUtil.gotoRecentSelect(MainActivity.this, "edit");
            } else if(view.getId() == R.id.btn_side3) {
                // Both buttons open the same saved-place picker, with "start" or "end" choosing
                // which list it shows.
                NaviUtil.gotoRecentPosSelect(MainActivity.this, "edit", "start");
            } else if(view.getId() == R.id.btn_side4) {
                NaviUtil.gotoRecentPosSelect(MainActivity.this, "edit", "end");
            } else if(view.getId() == R.id.btn_side5) {
                MsgDialog dialog = new MsgDialog(MainActivity.this);
                dialog.setMsgType("버전 정보", "앱 버전 : " + DeviceUtil.getVersionName(MainActivity.this), MsgDialog.MB_OK);
                dialog.show();
            } else if(view.getId() == R.id.btn_side6) {
                Intent intent = new Intent(MainActivity.this, InternetRegIDActivity.class);
                startActivity(intent);
            }
            else if(view.getId() == R.id.btn_side9) {
                Intent intent = new Intent(MainActivity.this, CustomerSelectActivity.class);
                // Started with the RecentPosSelectActivity request code, so this screen's result
                // is handled by the saved-place branch of onActivityResult.
                startActivityForResult(intent, NaviUtil.RecentPosSelectActivity);
            } else if(view.getId() == R.id.btn_call) {
                String TEL_NUM = SDKConfig.getInstance().getPhoneNumber();
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+TEL_NUM));
                startActivity(intent);
            }
        }
    };

    /**
     * Tab or page selection without forcing; selecting the current tab again does nothing.
     */
    void setTab(int position) {
        setTab(position, false);
    }
    void setTab(int position, boolean bForceRefresh) {
        // bForceRefresh reruns the visibility and coupon steps even when the position has not
        // changed.
        if(position != mCurTab || bForceRefresh) {
            mCurTab = position;
            // Moving the pager only when it differs keeps a swipe-triggered call from setting the
            // same item again.
            if(viewpager_main.getCurrentItem() != position)
                viewpager_main.setCurrentItem(position);


            // Only the first two tabs show the register button; the search and coupon tabs hide
            // it.
            if(mCurTab == TAB_ING || mCurTab == TAB_END) {
                imagebtn_regist.setVisibility(View.VISIBLE);
            } else {
                imagebtn_regist.setVisibility(View.GONE);
            }

            // Leaving and returning to the fourth tab requests the mileage again each time.
            if(position == TAB_COUPON) {
                reqMileage();
                // The page refresh starts one second later and does not wait for the mileage
                // reply; only the fragment the adapter built for the fourth page is non-null, so
                // one of the two calls runs.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(mFragCoupon != null)
                            mFragCoupon.setCouponList();

                        if(mFragMileage != null)
                            mFragMileage.reqMileageList(true);
                    }
                }, 1000);
            }

        }
    }

    /**
     * Page number stored for the pages; it is only kept here and never changed by this class
     * itself.
     */
    int mOrderPage = 0;
    public void setOrderPage(int mOrderPage) {
        this.mOrderPage = mOrderPage;
    }
    public int getOrderPage() {
        return this.mOrderPage;
    }

    /**
     * Replaces the contents while keeping the same list object; a null argument makes addAll
     * throw.
     */
    public void setOrderList(ArrayList<Order> list) {
        if(mOrderList == null) {
            mOrderList = new ArrayList<Order>();
        } else {
            mOrderList.clear();
        }
        mOrderList.addAll(list);
    }
    /**
     * Appends a page of orders to the existing ones without removing duplicates.
     */
    public void addOrderList(ArrayList<Order> list) {
        if(mOrderList == null) {
            mOrderList = new ArrayList<Order>();
        }
        mOrderList.addAll(list);
    }
    /**
     * Returns a new list each call, in stored order, holding only orders in the four in-progress
     * states listed; an order whose state is null makes equals throw.
     */
    public ArrayList<Order> getIngOrderList() {
        if(mOrderList == null) {
            mOrderList = new ArrayList<Order>();
        }
        ArrayList<Order> list = new ArrayList<>();
        for (int i=0; i< mOrderList.size(); i++) {
            // States are matched as exact strings, so any other state value is left out of both
            // this list and the end list.
            if(mOrderList.get(i).getOrder_state().equals("대기") || mOrderList.get(i).getOrder_state().equals("접수") || mOrderList.get(i).getOrder_state().equals("배차") || mOrderList.get(i).getOrder_state().equals("배송")) {
                list.add(mOrderList.get(i));
            }
        }

        return list;
    }
    /**
     * Completed orders are always included and cancelled ones only when isCancelInclude is true,
     * keeping their stored order, so the two kinds stay interleaved.
     */
    public ArrayList<Order> getEndOrderList(boolean isCancelInclude) {
        if(mOrderList == null) {
            mOrderList = new ArrayList<Order>();
        }
        ArrayList<Order> list = new ArrayList<>();
        for (int i=0; i< mOrderList.size(); i++) {
            if(mOrderList.get(i).getOrder_state().equals("완료")) {
                list.add(mOrderList.get(i));
            }
            // An order has a single state, so it can match at most one of the two checks and never
            // appears twice.
            if(isCancelInclude == true) {
                if (mOrderList.get(i).getOrder_state().equals("취소"))
                    list.add(mOrderList.get(i));
            }
        }

        return list;
    }

    /**
     * Does nothing until the pager has built the page; the same holds for refreshIngList.
     */
    public void refreshEndList() {
        if(mFragEnd != null)
            mFragEnd.refresh();
    }
    public void refreshIngList() {
        if(mFragIng != null)
            mFragIng.refresh();
    }

    /**
     * Inner class, so getItem writes the built fragments straight into the activity's fields.
     */
    public class MainPagerAdapter extends FragmentPagerAdapter {
        /**
         * Default of 3 is replaced by setPageCount in onCreate with the real tab count.
         */
        private int NUM_ITEMS = 3;

        public MainPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        public void setPageCount(int cnt) {
            NUM_ITEMS = cnt;
        }

        // Returns total number of pages
        @Override
        public int getCount() {
            return NUM_ITEMS;
        }

        // Returns the fragment to display for that page
        @Override
        public Fragment getItem(int position) {
            // Each page is built once and then reused from its field, so later calls return the
            // same instance.
            if(position == 0){
                if(mFragIng == null)
                    mFragIng = new FragIng();
                return mFragIng;
            }  else if(position == 1) {
                if(mFragEnd == null)
                    mFragEnd = new FragEnd();
                return mFragEnd;
            } else if(position == 2) {
                if(mFragSearch == null)
                    mFragSearch = new FragSearch();
                return mFragSearch;
            } else if(position == 3) {
                // The fourth page depends on the same mileage type that added the fourth tab; any
                // other position returns null.
                if(Common.getMileageType().equals(Common.MileageType_Coupon)) {
                    if (mFragCoupon == null)
                        mFragCoupon = new FragCoupon();
                    return mFragCoupon;
                } else if(Common.getMileageType().equals(Common.MileageType_Mileage)) {
                    if (mFragMileage == null)
                        mFragMileage = new FragMileage();
                    return mFragMileage;
                }
            }
            return null;
        }
        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes a data-set change rebuild every page instead of keeping the
            // current ones.
            return POSITION_NONE;
        }
        /**
         * With no call to super, pages that leave the offscreen range are never detached, so their
         * fragments keep their views.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; only with the drawer shut does it leave the activity.
        if (drawerlayout_main.isDrawerOpen(Gravity.LEFT)) {
            imageview_sidemenu.setSelected(false);
            drawerlayout_main.closeDrawer(Gravity.LEFT);
            // Same rule as the menu button: the register button reappears only on the ING and END
            // tabs.
            if(mCurTab == TAB_ING || mCurTab == TAB_END)
                imagebtn_regist.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Requests the user's mileage and stores it through Common.setMileage; it runs from onCreate
     * when a fourth tab exists and on each selection of that tab.
     */
    void reqMileage() {
        SDKConfig config = SDKConfig.getInstance();
        MyHttp http = new MyHttp();
        String url = MyHttp.host + MyHttp.mileage;
        RequestParams params = new RequestParams();
        // Store and company codes come from SDKConfig, and the token and id from Common.
        params.put("m_code", config.getMCode());
        params.put("cc_code", config.getCcode());
        params.put("token", Common.getToken());
        params.put("user_id", Common.getId());
        params.put("type", "JSON");
        if (isDebug) {
            Log.d(TAG, "reqMileage url : " + url);
        }
        // The reply is handled in the callback; this method returns before it arrives.
        http.get(MainActivity.this, url, params, new MyHttpResponse() {
            @Override
            public void onResponse(int statusCode, String responseResult) {
                if(statusCode == MyHttp.HTTP_OK) {
                    try {
                        if (isDebug) Log.d(TAG, "reqMileage result data : " + responseResult);
                        // The reply is a JSON array whose first object carries the result; an
                        // empty array is ignored silently.
                        JSONArray jArray = new JSONArray(responseResult);
                        if (jArray.length() > 0) {
                            JSONObject sObj = jArray.getJSONObject(0);
                            String code = Common.jsonString(sObj, "code");
                            String msg = Common.jsonString(sObj, "msg");
                            // "1000" is success; 1001 to 1003 each show their own alert, and any
                            // other code shows the generic API error.
                            if (code.equals("1000")) {
                                String mileage = Common.jsonString(sObj, "mileage");
                                String mileage_type = Common.jsonString(sObj, "mileage_type");
                                // Only the mileage value is stored; mileage_type is read but not
                                // used.
                                Common.setMileage(mileage);
                            } else if (code.equals("1001")) {
                                UIUtil.alert(MainActivity.this, "알림", "사용자 엑세스 인증토큰 조회 실패");
                            } else if (code.equals("1002")) {
                                UIUtil.alert(MainActivity.this, "알림", "OpenAPI 사용 중지");
                            } else if (code.equals("1003")) {
                                UIUtil.alert(MainActivity.this, "알림", "등록된 아이디가 없습니다.");
                            }  else {
                                UIUtil.alert(MainActivity.this, "알림", getString(R.string.api_err_msg));
                            }
                        }
                    }catch (Exception e) {
                        // Non-JSON text or a missing field lands here and shows the generic error
                        // alert.
                        if(isDebug) Log.d(TAG, "reqMileage error : " + e.toString());
                        UIUtil.alert(MainActivity.this, "알림", getString(R.string.api_err_msg));
                    }
                } else {
                    // Any status other than MyHttp.HTTP_OK shows the same generic alert without
                    // parsing the body.
                    if(isDebug) Log.d(TAG, "reqMileage http error !!!");
                    UIUtil.alert(MainActivity.this, "알림", getString(R.string.api_err_msg));
                }
            }
        });
    }

    // SQL 문자열 리터럴에 넣을 값의 작은따옴표를 이스케이프한다.
    static String escapeSql(Object value) {
        // A null value is stored as an empty text. Each quote is doubled, so O'Neil becomes
        // O''Neil.
        return String.valueOf(value == null ? "" : value).replace("'", "''");
    }

    /**
     * Downloads the user's saved orders and rebuilds the local ORDER_LIST table from them, then
     * marks the download in preferences.
     */
    void reqRecentOrder() {
        MyHttp http = new MyHttp();
        String url = MyHttp.host + MyHttp.order_list_view;
        RequestParams params = new RequestParams();
        // RequestParams encodes the value itself.
        params.put("user_id", Common.getId());
        if (isDebug) {
            Log.d(TAG, "reqRecentOrder url : " + url);
            Log.d(TAG, "reqRecentOrder params : " + params.toString());
        }
        // Like reqMileage, the reply is handled asynchronously in the callback.
        http.get(MainActivity.this, url, params, new MyHttpResponse() {
            @Override
            public void onResponse(int statusCode, String responseResult) {
                if(statusCode == MyHttp.HTTP_OK) {
                    try {
                        if (isDebug) Log.d(TAG, "reqRecentOrder result data : " + responseResult);
                        // This reply is a JSON object with RTN_CODE, RTN_MSG and the RES_MDATA
                        // array, unlike the array reply of reqMileage.
                        JSONObject result = new JSONObject(responseResult);
                        String code = Common.jsonString(result, "RTN_CODE");
                        String msg = Common.jsonString(result, "RTN_MSG");
                        // Only "200" rewrites the table; any other code keeps the old rows and
                        // shows a lookup failure alert.
                        if (code.equals("200")) {
                            // All old rows are removed before parsing, so a failure later in the
                            // loop leaves only the rows inserted before it and the preference flag
                            // unset.
                            DBManager.instance(MainActivity.this).delete("delete from ORDER_LIST where 1");
                            String content = "";
                            Gson gson = new Gson();

                            JSONArray dataList = result.getJSONArray("RES_MDATA");
                            for(int i =0; i<dataList.length(); i++)
                            {
                                // Each array element is re-serialised to text and bound to
                                // OrderRecent by Gson.
                                OrderRecent recent = gson.fromJson(dataList.get(i).toString(), OrderRecent.class);
                                // Values are positional with no column list, so their order must
                                // match ORDER_LIST's columns; the leading null fills the first
                                // column, and escapeSql doubles quotes inside each quoted value.
                                content = "insert into ORDER_LIST values(null,'"+escapeSql(recent.get_id())+"','"+escapeSql(recent.getTime())+"','"+escapeSql(recent.getStartName())+"','"+escapeSql(recent.getStartPhone())+"','"+escapeSql(recent.getStartAddr())+"','"+escapeSql(recent.getStartAddr2())+"','"+escapeSql(recent.getEndName())+"','"+escapeSql(recent.getEndPhone())+"','"+escapeSql(recent.getEndAddr())+"','"+escapeSql(recent.getEndAddr2())+"','"+escapeSql(recent.getCarTypeStr())+"','"+escapeSql(recent.getCarTonStr())+"','"+escapeSql(recent.getMoneyTypeStr())+"','"+escapeSql(recent.getRepeatTypeStr())+"','"+escapeSql(recent.getSelectTypeStr())+"','"+escapeSql(recent.getMulgunTypeStr())+"','"+escapeSql(recent.getMemo())+"','"+escapeSql(recent.getMoney())+"','"+escapeSql(recent.getStartLon())+"','"+escapeSql(recent.getStartLat())+"','"+escapeSql(recent.getDestLon())+"','"+escapeSql(recent.getDestLat())+"','"+escapeSql(recent.getStartIsDong())+"','"+escapeSql(recent.getDestIsDong())+"','"+escapeSql(recent.getFavorite())+"');";
                                DBManager.instance(MainActivity.this).insert(content);
                            }
                            // Written only after every row has been inserted, so "true" means the
                            // whole list was stored.
                            PreferenceUtil.instance(MainActivity.this).set("RecentOrderGet", "true");
                        } else {
                            if (isDebug) Log.d(TAG, "reqRecentOrder http error !!!");
                            UIUtil.alert(MainActivity.this, "조회실패", getString(R.string.api_err_msg));
                        }
                    }catch (Exception e) {
                        if(isDebug) Log.d(TAG, "reqRecentOrder error : " + e.toString());
                        UIUtil.alert(MainActivity.this, "알림", getString(R.string.api_err_msg));
                    }
                } else {
                    if(isDebug) Log.d(TAG, "reqRecentOrder http error !!!");
                    UIUtil.alert(MainActivity.this, "알림", getString(R.string.api_err_msg));
                }
            }
        });
    }

    /**
     * Same flow as reqRecentOrder for saved start places: START_LIST is cleared, refilled from
     * RES_MDATA as PosRecent rows, and then "RecentStartGet" is set.
     */
    void reqRecentStart() {
        MyHttp http = new MyHttp();
        String url = MyHttp.host + MyHttp.order_start_view;
        RequestParams params = new RequestParams();
        params.put("user_id", Common.getId());
        if (isDebug) {
            Log.d(TAG, "reqRecentStart url : " + url);
            Log.d(TAG, "reqRecentStart params : " + params.toString());
        }
        http.get(MainActivity.this, url, params, new MyHttpResponse() {
            @Override
            public void onResponse(int statusCode, String responseResult) {
                if(statusCode == MyHttp.HTTP_OK) {
                    try {
                        if (isDebug) Log.d(TAG, "reqRecentStart result data : " + responseResult);
                        JSONObject result = new JSONObject(responseResult);
                        String code = Common.jsonString(result, "RTN_CODE");
                        String msg = Common.jsonString(result, "RTN_MSG");
                        if (code.equals("200")) {
                            // Cleared before the rows are parsed, so a parse or insert error
                            // leaves the table partly filled.
                            DBManager.instance(MainActivity.this).delete("delete from START_LIST where 1");
                            String content = "";
                            Gson gson =new Gson();
                            JSONArray dataList = result.getJSONArray("RES_MDATA");
                            for(int i =0; i<dataList.length(); i++)
                            {
                                PosRecent recent = gson.fromJson(dataList.get(i).toString(), PosRecent.class);
                                // Nine quoted positional values after the leading null, each run
                                // through escapeSql; their order must match START_LIST's columns.
                                content = "insert into START_LIST values(null,'"+ escapeSql(recent.get_id()) +"','"+ escapeSql(recent.getTime()) +"','"+ escapeSql(recent.getName()) +"','"+ escapeSql(recent.getPhone()) +"','"+ escapeSql(recent.getAddr()) +"','"+ escapeSql(recent.getAddr2()) +"','"+ escapeSql(recent.getLon()) +"','"+ escapeSql(recent.getLat()) +"','"+ escapeSql(recent.getIsDong()) +"');";
                                DBManager.instance(MainActivity.this).insert(content);
                            }
                            // Set only when the loop finishes without an exception.
                            PreferenceUtil.instance(MainActivity.this).set("RecentStartGet", "true");
                        }
                        else {
                            UIUtil.alert(MainActivity.this, "조회실패", getString(R.string.api_err_msg));
                        }
                    }catch (Exception e) {
                        if(isDebug) Log.d(TAG, "reqRecentStart error : " + e.toString());
                        UIUtil.alert(MainActivity.this, "알림", getString(R.string.api_err_msg));
                    }
                } else {
                    if(isDebug) Log.d(TAG, "reqRecentStart httpError!!!!");
                    UIUtil.alert(MainActivity.this, "알림", getString(R.string.api_err_msg));
                }
            }
        });
    }

    /**
     * Mirror of reqRecentStart for saved destinations, writing END_LIST and the "RecentEndGet"
     * flag.
     */
    void reqRecentEnd() {
        MyHttp http = new MyHttp();
        String url = MyHttp.host + MyHttp.order_end_view;
        RequestParams params = new RequestParams();
        params.put("user_id", Common.getId());
        if (isDebug) {
            Log.d(TAG, "reqRecentEnd url : " + url);
            Log.d(TAG, "reqRecentEnd params : " + params.toString());
        }
        http.get(MainActivity.this, url, params, new MyHttpResponse() {
            @Override
            public void onResponse(int statusCode, String responseResult) {
                if(statusCode == MyHttp.HTTP_OK) {
                    try {
                        if (isDebug) Log.d(TAG, "reqRecentEnd result data : " + responseResult);
                        JSONObject result = new JSONObject(responseResult);
                        String code = Common.jsonString(result, "RTN_CODE");
                        String msg = Common.jsonString(result, "RTN_MSG");
                        if (code.equals("200")) {
                            // Emptied before parsing, so a failure midway keeps only the rows
                            // inserted so far.
                            DBManager.instance(MainActivity.this).delete("delete from END_LIST where 1");
                            String content = "";
                            Gson gson =new Gson();

                            JSONArray dataList = result.getJSONArray("RES_MDATA");
                            for(int i =0; i<dataList.length(); i++)
                            {
                                PosRecent recent = gson.fromJson(dataList.get(i).toString(), PosRecent.class);
                                // Same column layout as the START_LIST insert, built from the same
                                // PosRecent getters.
                                content = "insert into END_LIST values(null,'"+ escapeSql(recent.get_id()) +"','"+ escapeSql(recent.getTime()) +"','"+ escapeSql(recent.getName()) +"','"+ escapeSql(recent.getPhone()) +"','"+ escapeSql(recent.getAddr()) +"','"+ escapeSql(recent.getAddr2()) +"','"+ escapeSql(recent.getLon()) +"','"+ escapeSql(recent.getLat()) +"','"+ escapeSql(recent.getIsDong()) +"');";
                                DBManager.instance(MainActivity.this).insert(content);
                            }
                            // Marks the destination list as downloaded only after every insert
                            // succeeded.
                            PreferenceUtil.instance(MainActivity.this).set("RecentEndGet", "true");
                        } else {
                            if (isDebug) Log.d(TAG, "reqRecentEnd http error !!!");
                            UIUtil.alert(MainActivity.this, "조회실패", getString(R.string.api_err_msg));
                        }
                    }catch (Exception e) {
                        if(isDebug) Log.d(TAG, "reqRecentEnd error : " + e.toString());
                        UIUtil.alert(MainActivity.this, "알림", getString(R.string.api_err_msg));
                    }
                } else {
                    if(isDebug) Log.d(TAG, "reqRecentEnd http error !!!");
                    UIUtil.alert(MainActivity.this, "알림", getString(R.string.api_err_msg));
                }
            }
        });
    }
}
