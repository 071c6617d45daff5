/*
 * Fragment that shows one post's image together with its like and view counts. newInstance stores
 * the post in the arguments, onCreate reads it back, and onViewCreated keeps the view and loads
 * both the image and the stats. The image is fetched through Volley's NetworkImageView. The
 * fragment sends a local "PhotoLoadedListener" broadcast the first time a drawable appears, or a
 * "RestartDetailListener" broadcast if the image setup throws. onDataChanged swaps in a new post
 * but refreshes only the stats, not the image.
 */
package com.cymelio.imagenesconmemesychistes.Fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.cymelio.imagenesconmemesychistes.Data.net.Net;
import com.cymelio.imagenesconmemesychistes.Model.Post;
import com.cymelio.imagenesconmemesychistes.Model.Stats;
import com.cymelio.imagenesconmemesychistes.R;

public class Photo extends Fragment {

    private final static String TAG = "PHOTO";
    private Post mPost;
    private View mView;
    /**
     * The owner sets this value through setIndex, and it lives only in this field, not in the
     * arguments.
     */
    private int index;
    /**
     * Ensures the loaded broadcast goes out at most once per fragment instance, even though layout
     * changes keep firing.
     */
    private boolean isLoaded = false;

    public Photo(){}

    public static final Photo newInstance(Post post) {
        Photo fragment = new Photo();
        Bundle args = new Bundle(1);
        args.putParcelable("POST", post);
        fragment.setArguments(args);
        return fragment;
    }

    public void setIndex(int index){
        this.index = index;
    }

    public int getIndex(){
        return this.index;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading the post from the arguments lets a fragment that the system rebuilds through the
        // no-arg constructor still get its post.
        this.mPost = getArguments().getParcelable("POST");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_photo, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.mView = view;
        loadView();
    }

    /**
     * Needs onViewCreated to have run first, because loadStats looks up widgets through mView
     * whenever the post is non-null.
     */
    public void onDataChanged(Post post){
        this.mPost = post;
        this.loadStats();
    }

    private void loadView(){
        loadImage();
        loadStats();
    }

    private void loadImage(){
        final NetworkImageView image = this.mView.findViewById(R.id.image);
        final Context context = image.getContext();
        try{
            ImageLoader imageLoader = Net.getInstance(context).getImageLoader();
            image.setImageUrl(this.mPost.getContent(), imageLoader );
            // The listener runs on every layout pass, and the drawable check together with
            // isLoaded picks only the first pass that has an image.
            image.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Notify once, as soon as the image has been drawn
                    if (image.getDrawable() != null && !Photo.this.isLoaded) {
                        Photo.this.isLoaded = true;
                        Intent intent = new Intent("PhotoLoadedListener");
                        intent.putExtra("STATUS", true);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                    }
                }
            });
        } catch(Exception e){
            // Any exception while getting the loader or setting the URL ends up here, for example
            // a null mPost failing on getContent.
            Intent intent = new Intent("RestartDetailListener");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    private void loadStats(){
        if (this.mPost != null){
            final Stats stats = this.mPost.getStats();
            // Posts built from a stored PostRO carry no stats, so for those posts the stats bar is
            // hidden.
            if (stats == null){
                LinearLayout statsBar = this.mView.findViewById(R.id.statsbar);
                statsBar.setVisibility(View.GONE);
            } else {
                // The font is loaded from the assets on every call to this method, and this needs
                // the fragment to be attached so that getActivity is non-null.
                Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/feedsfont.ttf");

                TextView imageLikes = this.mView.findViewById(R.id.imageLikes);
                imageLikes.setTypeface(font);

                TextView imageViews = this.mView.findViewById(R.id.imageViews);
                imageViews.setTypeface(font);

                TextView likes = this.mView.findViewById(R.id.textLikes);
                likes.setText(String.valueOf(this.mPost.getLikes()));

                final TextView views = this.mView.findViewById(R.id.textViews);
                views.setText(String.valueOf(this.mPost.getViews()));
            }
        }
    }

}
