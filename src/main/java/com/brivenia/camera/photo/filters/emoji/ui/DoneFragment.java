/*
 * Last screen of the edit flow: ProEdit saves the photo and opens this fragment in SubActivity
 * with arguments from getBundle, and onCreateView decodes that file through ImageUtility within
 * IMAGE_SIZE on each side.
 */
package com.brivenia.camera.photo.filters.emoji.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brivenia.camera.photo.filters.emoji.R;
import com.brivenia.camera.photo.filters.emoji.magic.ui.CameraActivity;
import com.brivenia.camera.photo.filters.emoji.utility.Constants;
import com.brivenia.camera.photo.filters.emoji.utility.ImageUtility;

/**
 * Shows the saved image whose path the arguments carry.
 */
public class DoneFragment extends Fragment {

    private static final String URL = "url";

    /**
     * Builds the arguments under the same key onCreateView reads.
     */
    public static Bundle getBundle(String url) {
        Bundle bundle = new Bundle();
        bundle.putString(URL, url);
        return bundle;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ImageView view = (ImageView) inflater.inflate(R.layout.frag_done, container, false);
        view.setImageBitmap(ImageUtility.getInstance().checkExifAndManageRotation(
                getArguments().getString(URL), Constants.IMAGE_SIZE, Constants.IMAGE_SIZE));
        return view;
    }

    /**
     * Closes this screen and returns to the camera already in the task.
     */
    public void onBack() {
        getActivity().supportFinishAfterTransition();
        Intent intent = new Intent(getActivity(), CameraActivity.class);
        // CLEAR_TOP finishes the activities above the CameraActivity already in the task, so this
        // screen is not kept underneath the camera; without one in the task, a camera is simply
        // started.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
