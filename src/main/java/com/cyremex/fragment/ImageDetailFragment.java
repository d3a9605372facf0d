/*
 * Shows one image: newInstance stores a URL under the "url" argument, and onCreateView inflates
 * fragment_image_detail and has Glide load that URL into its image view.
 */
package com.cyremex.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cyremex.R;

/**
 * One page of the image pager: the image at the "url" argument, fitted to the screen.
 */
public class ImageDetailFragment extends Fragment {

    private static final String ARG_URL = "url";

    /**
     * Use this instead of the constructor, since onCreateView reads the URL from the arguments set
     * here.
     */
    public static ImageDetailFragment newInstance(String url) {
        ImageDetailFragment fragment = new ImageDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_detail, container, false);
        ImageView image = (ImageView) view.findViewById(R.id.image);
        // This requires arguments set by newInstance, because getArguments() returns null when
        // none were set. default_img shows while the load runs and also if it fails.
        // Glide.with(this) ties the request to this fragment's lifecycle.
        Glide.with(this).load(getArguments().getString(ARG_URL))
                .placeholder(R.drawable.default_img)
                .error(R.drawable.default_img)
                .into(image);
        return view;
    }
}
