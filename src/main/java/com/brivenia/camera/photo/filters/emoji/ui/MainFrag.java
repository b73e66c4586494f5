/*
 * Shows the finished collage with an animated edit button and lets the user save it to the
 * gallery, share it through a generic or app-specific share helper, reopen it in the editor, open
 * the privacy policy or go back to the camera. Saving renders frameLayout into a bitmap, writes it
 * to an output media path and records that path in url. Each share and edit action reuses url when
 * it is set; otherwise it saves first and retries the action 500 ms later through the fragment's
 * Handler. When the "saveauto" preference is true, a save is queued after the view is created, and
 * onDestroyView drops every pending Handler task.
 */
package com.brivenia.camera.photo.filters.emoji.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivenia.camera.photo.filters.emoji.R;
import com.brivenia.camera.photo.filters.emoji.baseclass.BaseActivity;
import com.brivenia.camera.photo.filters.emoji.magic.ui.CameraActivity;
import com.brivenia.camera.photo.filters.emoji.utility.ImageUtility;

import java.util.ArrayList;

public class MainFrag extends PhotoGridFrag {

    @BindView(R.id.editpage)
    ImageView editpage;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * Path of the last successful save, null until onSaveClick succeeds; the share and edit cases
     * read it to decide whether they must save first.
     */
    private String url;

    String privacypolicy = "https://policy.example/privacy-policy/";

    /**
     * Created in onCreate; carries the auto-save and the delayed retries, all of which
     * onDestroyView removes.
     */
    private Handler handler;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
        // Preferences file named after the package, opened in private mode.
        pref = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * Assigned in onCreate and read in onViewCreated; a missing "saveauto" key counts as false.
     */
    SharedPreferences pref;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View main = inflater.inflate(R.layout.frag_main, container, false);
        ((BaseActivity)getActivity()).getSupportActionBar().hide();
        ButterKnife.bind(this,main);
        // Runs after ButterKnife.bind, because editpage is null until then; the cast below assumes
        // image_change is an animation drawable and would throw ClassCastException otherwise.
        editpage.setBackgroundResource(R.drawable.image_change);
        AnimationDrawable frameAnimation = (AnimationDrawable)
                editpage.getBackground();
        frameAnimation.start();
        return main;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(pref.getBoolean("saveauto",false)) {
            // The collage frames are added from a global-layout callback registered in
            // super.onViewCreated, so the save is deferred rather than run here.
            handler.postDelayed(saveRunnable, 500);
        }
    }

    @Override
    public void onDestroyView() {
        // A save, share or edit still waiting would run once the fragment has no activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }


    /**
     * Kept in a field so the same task object is posted for the auto-save.
     */
    private Runnable saveRunnable = new Runnable() {
        @Override
        public void run() {
            onSaveClick();
        }
    };


    /**
     * Fails silently: if rendering returns null or saveBitmapToPath returns null, url keeps its
     * previous value and no toast is shown.
     */
    private void onSaveClick() {
        Bitmap bitmap =  imageUtility.loadBitmapFromView(frameLayout);
        if (bitmap != null) {
            String path = ImageUtility.getInstance().getOutputMediaFile(getActivity()).getPath();
            path = imageUtility.saveBitmapToPath(bitmap, path);
            if (path != null) {
                imageUtility.updateGallery(getActivity(), path);
                url = path;
                Toast.makeText(getActivity(), "Saved Successfully", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Saves again on every call, so url normally names the newest file; if this save fails, any
     * earlier path in url is what DoneFragment receives, and if none exists nothing is launched.
     */
    public void onDoneClick() {
        onSaveClick();
        if (url != null) {
            ((BaseActivity) getActivity()).launchSubActivity(DoneFragment.class.getName(), DoneFragment.getBundle(url));
        }
    }

    /**
     * ButterKnife routes each listed id to this method, and the switch has a case for every one of
     * them.
     */
    @OnClick({R.id.editpage, R.id.save, R.id.share,R.id.shareFacebook, R.id.sharewhatsapp,R.id.shareInsta,R.id.privacy,R.id.back})
    protected void onClick(View v) {
        switch (v.getId()) {



            // Each share case follows the same pattern: share url now if a save already exists,
            // otherwise save, then recheck url in a 500 ms task that does nothing if the save
            // failed.
            case R.id.share:
                if (url != null) {
                    appUtilityMethods.shareImage(getActivity(), url, null);
                } else {
                    onSaveClick();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (url != null) {

                                appUtilityMethods.shareImage(getActivity(), url, null);
                            }
                        }
                    }, 500);
                }
                break;

            case R.id.shareFacebook:
                if (url != null) {
                    appUtilityMethods.shareImageOnFacebook(getActivity(), url, null);
                } else {
                    onSaveClick();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (url != null) {

                                appUtilityMethods.shareImageOnFacebook(getActivity(), url, null);
                            }
                        }
                    }, 500);
                }
                break;


            case R.id.sharewhatsapp:
                if (url != null) {
                    appUtilityMethods.shareImageOnWhatsApp(getActivity(), url, null);
                } else {
                    onSaveClick();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (url != null) {

                                appUtilityMethods.shareImageOnWhatsApp(getActivity(), url, null);
                            }
                        }
                    }, 500);
                }
                break;

            case R.id.shareInsta:
                if (url != null) {
                    appUtilityMethods.shareImageOnInstagram(getActivity(), url, null);
                } else {
                    onSaveClick();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (url != null) {

                            appUtilityMethods.shareImageOnInstagram(getActivity(), url, null);
                        }
                    }
                }, 500);
                }

                break;
            case R.id.save:
                onSaveClick();

                break;
            // The editor gets a one-element list under "selected_images", and the host activity is
            // finished afterwards; the delayed branch repeats the same steps once a save succeeds.
            case R.id.editpage:
                if (url != null) {
                    ArrayList<String> selectedImages = new ArrayList<>();
                    selectedImages.add(url);

                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("selected_images", selectedImages);

                    ((BaseActivity) getActivity()).launchSubActivity(ProEdit.class.getName(), bundle);
                    getActivity().supportFinishAfterTransition();
                } else {
                    onSaveClick();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (url != null) {
                                ArrayList<String> selectedImages = new ArrayList<>();
                                selectedImages.add(url);

                                Bundle bundle = new Bundle();
                                bundle.putStringArrayList("selected_images", selectedImages);

                                ((BaseActivity) getActivity()).launchSubActivity(ProEdit.class.getName(), bundle);
                                getActivity().supportFinishAfterTransition();
                            }
                        }
                    }, 500);
                }
                break;

            case R.id.privacy:
                appUtilityMethods.openPrivacyPolicy(getActivity(),privacypolicy);
                break;

            case R.id.back:
                onBackpressed();

                break;
        }
    }

    /**
     * The current activity is finished and CameraActivity is started with FLAG_ACTIVITY_CLEAR_TOP,
     * so an existing camera instance in the task is brought forward and the activities above it
     * are cleared.
     */
    public void onBackpressed() {
        getActivity().supportFinishAfterTransition();

        Intent intent = new Intent(getActivity(), CameraActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
