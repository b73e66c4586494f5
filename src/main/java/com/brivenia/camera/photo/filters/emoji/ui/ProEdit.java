/*
 * A single-photo editor. onCreateView decodes the first path of selected_images into bitmap and
 * shows it in magicImageView, and tapping an entry in the filter strip applies its MagicFilterType
 * to that view. Choosing the done menu item writes bitmap to a new media file, adds it to the
 * gallery and opens DoneFragment in SubActivity with the saved path.
 */
package com.brivenia.camera.photo.filters.emoji.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.seu.magicfilter.filter.helper.MagicFilterType;
import com.seu.magicfilter.widget.MagicImageView;
import com.brivenia.camera.photo.filters.emoji.R;
import com.brivenia.camera.photo.filters.emoji.baseclass.BaseActivity;
import com.brivenia.camera.photo.filters.emoji.magic.helper.FilterTypeHelper;
import com.brivenia.camera.photo.filters.emoji.utility.Constants;
import com.brivenia.camera.photo.filters.emoji.utility.ImageUtility;

/**
 * Edits one photo ("selected_images" holds its path) with the filters of FilterTypeHelper; the
 * done menu item saves it and opens DoneFragment. ProEdit_ViewBinding binds the views.
 */
public class ProEdit extends Fragment {

    /**
     * Views filled by ProEdit_ViewBinding during ButterKnife.bind in onCreateView; they are null
     * until then.
     */
    RelativeLayout liststicker;
    MagicImageView magicImageView;
    RecyclerView rvFilters;
    View imgCompare;
    TextView textnew;

    /**
     * The bitmap last passed to changeImage; it is what the done action saves.
     */
    private Bitmap bitmap;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for the fragment to receive onOptionsItemSelected, including the done item.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_pro_edit, container, false);
        ButterKnife.bind(this, view);
        // Only the first path is used; the list must hold at least one entry.
        String path = getArguments().getStringArrayList("selected_images").get(0);
        changeImage(ImageUtility.getInstance().checkExifAndManageRotation(path, Constants.IMAGE_SIZE, Constants.IMAGE_SIZE));
        rvFilters.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rvFilters.setAdapter(new FilterAdapter());
        return view;
    }

    public void changeImage(Bitmap bitmap) {
        this.bitmap = bitmap;
        magicImageView.setImageBitmap(bitmap);
    }

    /**
     * With exit, the editor closes.
     */
    public void backoperate(boolean exit) {
        if (exit) {
            getActivity().supportFinishAfterTransition();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items other than done go to the Fragment default, which returns false, so they are left
        // to other handlers.
        if (item.getItemId() != R.id.done) {
            return super.onOptionsItemSelected(item);
        }
        ImageUtility imageUtility = ImageUtility.getInstance();
        String path = imageUtility.saveBitmapToPath(bitmap, imageUtility.getOutputMediaFile(getActivity()).getPath());
        // When saving returns null no toast or new screen appears, yet the item still counts as
        // handled.
        if (path != null) {
            // Registers the new file with the gallery before the done screen opens.
            imageUtility.updateGallery(getActivity(), path);
            Toast.makeText(getActivity(), "Saved Successfully", Toast.LENGTH_SHORT).show();
            ((BaseActivity) getActivity()).launchSubActivity(DoneFragment.class.getName(), DoneFragment.getBundle(path));
        }
        return true;
    }

    /**
     * One entry per FilterTypeHelper.types element, bound by position, so the array order is the
     * strip order.
     */
    private class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.Holder> {

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            final MagicFilterType type = FilterTypeHelper.types[position];
            holder.thumb.setImageResource(FilterTypeHelper.FilterType2Thumb(type));
            holder.name.setText(FilterTypeHelper.FilterType2Name(type));
            // Each filter's label gets its own color resource from FilterTypeHelper behind the
            // name.
            holder.name.setBackgroundColor(ContextCompat.getColor(getActivity(), FilterTypeHelper.FilterType2Color(type)));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    magicImageView.setFilter(type);
                }
            });
        }

        @Override
        public int getItemCount() {
            return FilterTypeHelper.types.length;
        }

        /**
         * Looks up the thumbnail and name views once per holder so binding does not search the
         * item layout again.
         */
        class Holder extends RecyclerView.ViewHolder {
            final ImageView thumb;
            final TextView name;

            Holder(View itemView) {
                super(itemView);
                thumb = itemView.findViewById(R.id.ivFilterThumb);
                name = itemView.findViewById(R.id.tvFilterName);
            }
        }
    }
}
