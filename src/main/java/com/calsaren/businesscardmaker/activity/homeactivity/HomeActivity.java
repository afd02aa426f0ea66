/*
 * Hosts the home screen: a pager whose pages 0 to 3 are chosen only from the bottom navigation
 * bar, a side drawer with privacy, rating and sharing entries, and a header whose title follows
 * the chosen page. Callers ask it to open the editor or the share screen through openEditor or
 * openShare. These store the request in fields, then either show a preloaded interstitial ad or
 * start the screen at once. When an ad is shown, FullScreenAdCallback calls resumeAfterAd after it
 * closes, and startPendingActivity reads the stored request at that point. setEditMode must be
 * called beforehand, since it alone decides which of the two screens startPendingActivity opens.
 */
package com.calsaren.businesscardmaker.activity.homeactivity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.binding.HomeScreenBinding;
import app.cards.ui.MainPagerAdapter;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.calsaren.businesscardmaker.R;
import com.calsaren.businesscardmaker.activity.PrivacyPolicyActivity;
import com.calsaren.businesscardmaker.activity.editingactivity.EditingActivity;
import com.calsaren.businesscardmaker.activity.shareactivity.ShareImageActivity;

import com.calsaren.businesscardmaker.activity.BaseActivity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import poster.AdConfig;

import kotlin.text.StringsKt;

import utils.AdManager;

import java.util.ArrayList;

public final class HomeActivity extends BaseActivity {
    /**
     * Set in onCreate before any view is touched; every listener and header method reads views
     * through it.
     */
    private HomeScreenBinding binding;
    private ArrayList<Integer> colors = new ArrayList<>();
    /**
     * Chooses the branch in startPendingActivity: true opens the editor from position, tempType
     * and ratio; false opens the share screen from shareUri. Only setEditMode changes it, and its
     * default is false.
     */
    private boolean editMode;
    private String tempType;
    /**
     * Null whenever no ad is ready: before loading finishes, after a load failure, and after an ad
     * has been dismissed or failed to show.
     */
    private InterstitialAd interstitialAd;
    private MainPagerAdapter pagerAdapter;
    public BottomNavigationView bottomNavigationView;
    private String ratio;
    /**
     * position, tempType, ratio and shareUri are never cleared, so each request keeps the values
     * of the last openEditor or openShare call until they are overwritten.
     */
    private int position;
    private Uri shareUri;

    /**
     * The header close button takes the same path as the system back key, including the reset to
     * the templates header.
     */
    private static final void onCloseButtonClicked(HomeActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The header is reset to TEMPLATES after the default back handling runs, whatever page the
        // pager shows.
        super.onBackPressed();
        showTemplates();
    }


    /**
     * Maps each bottom bar item to a pager page: templates 0, create 1, draft 2, saved 3.
     * Returning true lets the bar mark the item as selected; unknown ids return false and leave
     * the selection unchanged.
     */
    private static final boolean onBottomNavItemSelected(HomeActivity activity, MenuItem menuItem) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(menuItem, "menuItem");
        switch (menuItem.getItemId()) {
            case R.id.action_create:
                activity.showScreenTitle("Create Custom");
                // The second argument animates the page change. This bar is the only way to move
                // between pages, because swiping is turned off in onCreate.
                activity.binding.viewpager.setCurrentItem(1, true);
                return true;
            case R.id.action_edit:
                activity.showScreenTitle("Draft Design");
                activity.binding.viewpager.setCurrentItem(2, true);
                return true;
            case R.id.action_save:
                activity.showScreenTitle("Saved Images");
                activity.binding.viewpager.setCurrentItem(3, true);
                return true;
            case R.id.action_templates:
                activity.showTemplates();
                activity.binding.viewpager.setCurrentItem(0, true);
                return true;
            default:
                return false;
        }
    }

    /**
     * Each branch returns false, so the drawer never marks any of its items as selected. It only
     * starts another activity.
     */
    private static final boolean onDrawerItemSelected(HomeActivity activity, MenuItem menuItem) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(menuItem, "item");
        switch (menuItem.getItemId()) {
            case R.id.nav_privacy:
                activity.startActivity(new Intent(activity.getApplicationContext(), PrivacyPolicyActivity.class));
                return false;
            case R.id.nav_rate:
                try {
                    activity.startActivity(activity.buildStoreIntent("market://details"));
                    return false;
                } catch (ActivityNotFoundException unused) {
                    activity.startActivity(activity.buildStoreIntent("https://play.google.com/store/apps/details"));
                    return false;
                }
            case R.id.nav_share:
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                // The text is passed as a plain string, and the system chooser lets the user pick
                // the app that sends it.
                intent.putExtra(Intent.EXTRA_TEXT, "Hey, download this app at: https://play.google" + ".com/store/apps/details?id=com.calsaren" + ".businesscardmaker");
                intent.setType("text/plain");
                activity.startActivity(intent);
                return false;
            default:
                return false;
        }
    }

    private static final void onMenuButtonClicked(HomeActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // Toggles the drawer on the start edge, so a second tap closes what the first one opened.
        if (activity.binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            activity.binding.drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            activity.binding.drawerLayout.openDrawer(GravityCompat.START);
        }
    }

    static  {
        new Companion(null);
    }

    private final Intent buildStoreIntent(String url) {
        String storeUrl = String.format("%s?id=%s", url, getPackageName());
        Intrinsics.checkNotNullExpressionValue(storeUrl, "format(format, *args)");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl));
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        return intent;
    }

    /** Called by the ad callback once the interstitial is dismissed or fails to show. */
    public static final void resumeAfterAd(HomeActivity activity) {
        activity.startPendingActivity();
    }

    private final void showScreenTitle(String title) {
        // The close button is swapped back for the menu button only if it was showing; otherwise
        // only the title changes.
        if (this.binding.btnClose.getVisibility() == View.VISIBLE) {
            this.binding.btnClose.setVisibility(View.GONE);
            this.binding.navigationIV.setVisibility(View.VISIBLE);
        }
        this.binding.tvTitle.setText(title);
    }

    private final void showTemplates() {
        // Unlike showScreenTitle, this always hides the close button and shows the menu button,
        // whatever their current state.
        this.binding.btnClose.setVisibility(View.GONE);
        this.binding.navigationIV.setVisibility(View.VISIBLE);
        this.binding.tvTitle.setText("TEMPLATES");
    }

    /**
     * With an ad loaded, the pending screen is not opened here. It opens from the ad's callback,
     * dismissed or failed to show, through resumeAfterAd. Without an ad it opens at once.
     */
    private final void showInterstitialOrContinue() {
        // The local copy with a non-null check guards the call to show(this), which needs this
        // activity as the host.
        if (this.interstitialAd != null) {
            InterstitialAd interstitialAd2 = this.interstitialAd;
            Intrinsics.checkNotNull(interstitialAd2);
            interstitialAd2.show(this);
            return;
        }
        startPendingActivity();
    }

    // Opens either the editor (with an export size derived from the ratio) or the share screen.
    private final void startPendingActivity() {
        // Both branches return without starting anything when their stored inputs are missing. The
        // editor needs a position other than -1 and a non-null tempType; the share screen needs a
        // non-null shareUri.
        Intent intent;
        if (this.editMode) {
            if (this.position == -1 || this.tempType == null) {
                return;
            }
            // Default export size, kept when the ratio is null or matches none of the strings
            // below. For example, "5:4" or null leaves "1080:1440".
            String saveSize = "1080:1440";
            Intent editorIntent = new Intent(this, EditingActivity.class);
            editorIntent.putExtra("position", this.position);
            editorIntent.putExtra("loadUserFrame", false);
            editorIntent.putExtra("Temp_Type", this.tempType);
            editorIntent.putExtra("ratio", this.ratio);
            // The comparisons are case-sensitive and null-safe; a null ratio matches no branch.
            // Worked example: "16:9" selects "1280:720", while "735:1102" and "560:315" pass
            // through with the same numbers as their size.
            if (StringsKt.equals(this.ratio, "1:1", false)) {
                saveSize = "1080:1080";
            } else if (StringsKt.equals(this.ratio, "7:4", false)) {
                saveSize = "1890:1080";
            } else if (StringsKt.equals(this.ratio, "4:7", false)) {
                saveSize = "1080:1890";
            } else if (StringsKt.equals(this.ratio, "3:4", false)) {
                saveSize = "1440:1920";
            } else if (StringsKt.equals(this.ratio, "205:78", false)) {
                saveSize = "820:312";
            } else if (StringsKt.equals(this.ratio, "9:16", false)) {
                saveSize = "1080:1920";
            } else if (StringsKt.equals(this.ratio, "2:1", false)) {
                saveSize = "1024:512";
            } else if (StringsKt.equals(this.ratio, "735:1102", false)) {
                saveSize = "735:1102";
            } else if (StringsKt.equals(this.ratio, "2:3", false)) {
                saveSize = "800:1200";
            } else if (StringsKt.equals(this.ratio, "560:315", false)) {
                saveSize = "560:315";
            } else if (StringsKt.equals(this.ratio, "16:9", false)) {
                saveSize = "1280:720";
            } else if (StringsKt.equals(this.ratio, "6:13", false)) {
                saveSize = "1080:2340";
            } else if (StringsKt.equals(this.ratio, "300:157", false)) {
                saveSize = "300:157";
            }
            editorIntent.putExtra("saveSize", saveSize);
            intent = editorIntent;
        } else if (this.shareUri == null) {
            return;
        } else {
            intent = new Intent(this, ShareImageActivity.class);
            intent.setData(this.shareUri);
            // The share screen receives the image through the intent's data Uri, plus a fixed
            // "way" value of "Poster".
            intent.putExtra("way", "Poster");
        }
        startActivity(intent);
    }

    /**
     * Stores the editor request and then defers to the ad step. editMode is not set here, so it
     * must already be true for the editor to open.
     */
    public final void openEditor(int position, String type, String ratio) {
        this.position = position;
        this.tempType = type;
        this.ratio = ratio;
        showInterstitialOrContinue();
    }

    /**
     * Stores the image to share and then defers to the ad step. With editMode true, the stored
     * editor request is opened instead.
     */
    public final void openShare(Uri uri) {
        this.shareUri = uri;
        showInterstitialOrContinue();
    }

    /**
     * Throws UninitializedPropertyAccessException when called before onCreate has set the view;
     * the null return is never reached.
     */
    public final BottomNavigationView getBottomNavigationView() {
        BottomNavigationView bottomNavigationView2 = this.bottomNavigationView;
        if (bottomNavigationView2 != null) {
            return bottomNavigationView2;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mBottomNavigationView");
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HomeScreenBinding instance = HomeScreenBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(instance, "inflate(layoutInflater)");
        // Inflated before setContentView, and each later null check on binding throws rather than
        // continuing with a null view.
        this.binding = instance;
        HomeScreenBinding homeScreenBinding = null;
        if (instance == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            instance = null;
        }
        setContentView(instance.getRoot());
        HomeScreenBinding homeScreenBinding2 = this.binding;
        if (homeScreenBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            homeScreenBinding2 = null;
        }
        BottomNavigationView bottomNavigationView2 = homeScreenBinding2.navigationView;
        Intrinsics.checkNotNullExpressionValue(bottomNavigationView2, "binding.navigationView");
        // Must come before the listener setup below, which reads the bar back through the throwing
        // getter.
        setBottomNavigationView(bottomNavigationView2);
        this.colors.add(Color.parseColor("#3B86FF"));
        this.colors.add(Color.parseColor("#1ACF75"));
        this.colors.add(Color.parseColor("#F8651F"));
        this.colors.add(Color.parseColor("#20C2D6"));
        // The ad is requested only when the network is up and the config has interstitial status
        // 1. Otherwise interstitialAd stays null, and every request opens its screen directly.
        if (AdManager.isNetworkAvailable(this)) {
            AdConfig adConfig = AdManager.adConfig;
            if (adConfig != null && adConfig.getInterstitialStatus() == 1) {
                loadInterstitialAd();
            }
        }
        // The drawer, menu button and close button listeners are lambdas that pass this activity
        // to the static handlers above.
        getBottomNavigationView().setOnNavigationItemSelectedListener(menuItem -> onBottomNavItemSelected(this, menuItem));
        HomeScreenBinding homeScreenBinding3 = this.binding;
        if (homeScreenBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            homeScreenBinding3 = null;
        }
        homeScreenBinding3.navigation.setNavigationItemSelectedListener(menuItem -> onDrawerItemSelected(this, menuItem));
        HomeScreenBinding homeScreenBinding4 = this.binding;
        if (homeScreenBinding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            homeScreenBinding4 = null;
        }
        homeScreenBinding4.navigationIV.setOnClickListener(view -> onMenuButtonClicked(this, view));
        FragmentManager fragmentManager = getSupportFragmentManager();
        Lifecycle lifecycle = getLifecycle();
        Intrinsics.checkNotNullExpressionValue(lifecycle, "lifecycle");
        this.pagerAdapter = new MainPagerAdapter(fragmentManager, lifecycle);
        HomeScreenBinding homeScreenBinding5 = this.binding;
        if (homeScreenBinding5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            homeScreenBinding5 = null;
        }
        ViewPager2 viewPager2 = homeScreenBinding5.viewpager;
        viewPager2.setAdapter(this.pagerAdapter);
        HomeScreenBinding homeScreenBinding6 = this.binding;
        if (homeScreenBinding6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            homeScreenBinding6 = null;
        }
        // With swiping off, only the bottom bar changes the page, which keeps the header title in
        // step with the page shown.
        homeScreenBinding6.viewpager.setUserInputEnabled(false);
        HomeScreenBinding homeScreenBinding7 = this.binding;
        if (homeScreenBinding7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            homeScreenBinding7 = null;
        }
        ViewPager2 viewPager = homeScreenBinding7.viewpager;
        HomeScreenBinding homeScreenBinding8 = this.binding;
        if (homeScreenBinding8 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            homeScreenBinding8 = null;
        }
        RecyclerView.Adapter adapter = homeScreenBinding8.viewpager.getAdapter();
        Intrinsics.checkNotNull(adapter);
        // Setting the offscreen limit to the adapter's item count keeps every page created once it
        // is built, rather than rebuilding pages on each switch. The adapter was set just above,
        // so getAdapter is non-null here.
        viewPager.setOffscreenPageLimit(adapter.getItemCount());
        HomeScreenBinding homeScreenBinding9 = this.binding;
        if (homeScreenBinding9 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            homeScreenBinding9 = null;
        }
        homeScreenBinding9.viewpager.registerOnPageChangeCallback(new PageChangeCallback());
        HomeScreenBinding homeScreenBinding10 = this.binding;
        if (homeScreenBinding10 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            homeScreenBinding = homeScreenBinding10;
        }
        homeScreenBinding.btnClose.setOnClickListener(view -> onCloseButtonClicked(this, view));
    }

    /**
     * Setting the selected id fires the bottom bar listener as if the item were tapped, which
     * switches to page 1 and titles the header "Create Custom".
     */
    public final void selectCreateItem(int index) {
        getBottomNavigationView().setSelectedItemId(R.id.action_create);
    }

    public final void setBottomNavigationView(BottomNavigationView bottomNavigationView) {
        // Throws on null, so the field stays non-null once set.
        Intrinsics.checkNotNullParameter(bottomNavigationView, "<set-?>");
        this.bottomNavigationView = bottomNavigationView;
    }

    /**
     * Only the first argument is stored; it takes effect at the next startPendingActivity.
     */
    public final void setEditMode(boolean editMode, boolean unused) {
        this.editMode = editMode;
    }

    /**
     * Also called with null by both ad callbacks and by a failed load, which routes later requests
     * straight to startPendingActivity.
     */
    public final void setInterstitialAd(InterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    private final void loadInterstitialAd() {
        // onCreate checked that adConfig is non-null before calling this. Loading runs
        // asynchronously, so requests made before it finishes open their screen without an ad.
        // Within this class, loading happens only here, from onCreate.
        InterstitialAd.load(this, AdManager.adConfig.getInterstitialId(), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                Intrinsics.checkNotNullParameter(interstitialAd, "interstitialAd");
                HomeActivity.this.setInterstitialAd(interstitialAd);
                // The callback is attached only to a loaded ad; it is what later resumes the
                // pending screen.
                interstitialAd.setFullScreenContentCallback(new FullScreenAdCallback(HomeActivity.this));
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                Intrinsics.checkNotNullParameter(adError, "loadAdError");
                Log.i("HomeActivity", adError.getMessage());
                // Cleared so that showInterstitialOrContinue does not wait on an ad that will
                // never arrive.
                HomeActivity.this.setInterstitialAd(null);
            }
        });
    }

    public static final  class Companion {
        private Companion() {
        }

        /**
         * The marker constructor only delegates to the private one; the class holds no state.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
