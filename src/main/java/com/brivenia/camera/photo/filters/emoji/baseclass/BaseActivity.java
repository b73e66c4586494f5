package com.brivenia.camera.photo.filters.emoji.baseclass;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.brivenia.camera.photo.filters.emoji.R;
import com.brivenia.camera.photo.filters.emoji.model.Frame;
import com.brivenia.camera.photo.filters.emoji.ui.SubActivity;

/**
 * Shared by the app's activities: opens fragments in SubActivity and holds the options menu,
 * whose items stay hidden until a showMenu call shows them.
 */
public class BaseActivity extends AppCompatActivity {

    public Frame selectedFrame;

    private MenuItem menuReset, menuDone, menuHome, menuDelete;

    /**
     * Opens SubActivity showing the fragment of that class name, with bundle as its arguments.
     */
    public void launchSubActivity(String fragmentClassName, Bundle bundle) {
        Intent intent = new Intent(this, SubActivity.class);
        intent.setAction(fragmentClassName);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * Shows the fragment of class name tag in the container, tagged with that name.
     * selectedImage is not used.
     */
    public void replaceFragment(String tag, String selectedImage, Bundle bundle) {
        Fragment fragment = Fragment.instantiate(this, tag, bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, tag).commit();
    }

    public boolean checkInternet() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        menuReset = menu.findItem(R.id.reset);
        menuDone = menu.findItem(R.id.done);
        menuHome = menu.findItem(R.id.home);
        menuDelete = menu.findItem(R.id.delete);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void showMenuReset(boolean show) {
        menuReset.setVisible(show);
    }

    public void showMenuDone(boolean show) {
        menuDone.setVisible(show);
    }

    public void showMenuHome(boolean show) {
        menuHome.setVisible(show);
    }

    public void showMenuDelete(boolean show) {
        menuDelete.setVisible(show);
    }

    public void setDoneIconSave() {
        menuDone.setIcon(R.drawable.ic_save);
    }
}
