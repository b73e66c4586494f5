/*
 * Hosts one screen whose fragment is chosen by the launching intent's action string, passing the
 * intent extras to replaceFragment. The banner ad is loaded at startup and shown or hidden by
 * checkInternet. Camera and photo-edit results are routed to the fragment found under its
 * class-name tag. On back, the first visible fragment of ProEdit, DoneFragment and MainFrag
 * handles it; otherwise the default back runs with a slide animation.
 */
package com.brivenia.camera.photo.filters.emoji.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.brivenia.camera.photo.filters.emoji.R;
import com.brivenia.camera.photo.filters.emoji.baseclass.BaseActivity;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SubActivity extends BaseActivity {

    @BindView(R.id.adView)
    AdView adView;


    @BindView(R.id.toolbar)
    protected Toolbar toolbar;

    /**
     * Intent action saved in onCreate; onPrepareOptionsMenu compares it with ProEdit's class name
     * to pick the edit menu setup.
     */
    private String tag;

    /**
     * Request codes compared in onActivityResult, where PHOTO_EDIT and CAMERA_REQUEST are the two
     * handled.
     */
    public static final int PHOTO_EDIT = 101;
    public static final int ADD_TEXT = 102;
    public static final int CAMERA_REQUEST = 103;


    public SubActivity() {
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped before it is attached so Calligraphy can apply its font
        // settings to the views this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * True shows the banner; false uses GONE, so the banner also gives up its layout space.
     */
    public void checkAddView(boolean visibility) {
        if (visibility)
            adView.setVisibility(View.VISIBLE);
        else
            adView.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding must follow setContentView, or adView and toolbar stay null and the calls below
        // fail.
        ButterKnife.bind(this);
        //----------------------banner ad code-----------------------------------
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice("INSERT_YOUR_TEST_DEVICE_ID_HERE").build();
        adView.loadAd(adRequest);

        // The ad is requested in any case, but stays GONE when checkInternet reports no
        // connection.
        showAdView();
//----------------------banner ad code end-----------------------------------

        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.greynew));
        // getSupportActionBar returns the toolbar only after setSupportActionBar, so this call
        // must come after it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // the intent action names the fragment to show
        tag = getIntent().getAction();
        Bundle bundle = this.getIntent().getExtras();
        replaceFragment(tag, null, bundle);
    }

    public void showAdView() {
        if (checkInternet()) {
            adView.setVisibility(View.VISIBLE);
        } else {
            adView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);


        // With ProEdit hosted, only Done is shown, with the save icon and the Edit title; any
        // other tag leaves the menu as the base class set it.
        if (ProEdit.class.getName().equals(tag)) {

            showMenuReset(false);
            showMenuDone(true);
            showMenuHome(false);
            getSupportActionBar().setTitle(R.string.edit);
            showMenuDelete(false);
            setDoneIconSave();

        }

        return true;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both branches need RESULT_OK; a cancelled camera or edit result changes nothing.
        if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) {

            // Each fragment is looked up by its class name as tag; if it is absent the result is
            // dropped.
            MainFrag mainFr = (MainFrag) getSupportFragmentManager().findFragmentByTag(MainFrag.class.getName());
            if (mainFr != null) {
                String imagePath = data.getStringExtra("RESULT_IMAGE_PATH");
                mainFr.changeImage(imagePath);
            }

        } else if (resultCode == RESULT_OK && requestCode == PHOTO_EDIT) {
            ProEdit proEdit = (ProEdit) getSupportFragmentManager().findFragmentByTag(ProEdit.class.getName());
            if (proEdit != null) {
                // selectedFrame is inherited state; it is cleared only after ProEdit takes its
                // bitmap.
                proEdit.changeImage(selectedFrame.bitmap);
                selectedFrame = null;
            }
        }
    }

    @Override
    public void onBackPressed() {
        ProEdit proEdit = (ProEdit) getSupportFragmentManager().findFragmentByTag(ProEdit.class.getName());
        DoneFragment done = (DoneFragment) getSupportFragmentManager().findFragmentByTag(DoneFragment.class.getName());
        MainFrag main = (MainFrag) getSupportFragmentManager().findFragmentByTag(MainFrag.class.getName());

        // Checked in order: with ProEdit and DoneFragment both visible, only ProEdit gets the back
        // event.
        if (proEdit != null && proEdit.isVisible()) {
            proEdit.backoperate(true);
        } else if (done != null && done.isVisible()) {

            done.onBack();

        } else if (main != null && main.isVisible()) {
            main.onBackpressed();
        } else {

            super.onBackPressed();

            // Called right after super so the slide animation replaces the default finish
            // transition.
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        }


    }


}
