/*
 * Supplies ViewPager pages, one ImageView for each string in the list. Each string is either an
 * image URL or the name of a drawable resource. instantiateItem builds the view, adds it to the
 * container and returns the view itself as the page key. isViewFromObject matches on that key and
 * destroyItem removes it.
 */
package com.torlano.fizzup.controller.adapter.program;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.torlano.fizzup.utils.ImageUtils;
import com.torlano.fizzup.utils.StringUtils;
import com.torlano.utils.SystemUtils;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {

    private Activity mActivity;
    private List<String> mUris;

    public ImagePagerAdapter(Activity activity, List<String> uris) {
        mActivity = activity;
        mUris = uris;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String uri = mUris.get(position);
        ImageView imageView = new ImageView(mActivity);

        // The page spans the pager's width with a wrapped height. CENTER_CROP fills that box
        // without distorting the image.
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        imageView.setLayoutParams(rlp);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // A null entry still produces a page, but with no image set.
        if (uri != null) {
            if (StringUtils.INSTANCE.stringIsUrl(uri)) {
                // A URL is loaded with Glide at a size based on the screen width. The cast means
                // this path needs the activity to be an AppCompatActivity.
                ImageUtils.safeLoadWithGlide(imageView, ImageUtils.getResizedExerciseImage(SystemUtils.INSTANCE.getScreenWidth((AppCompatActivity) mActivity), uri));
            } else {
                // Any other string is looked up as a drawable name in the app's package.
                // getIdentifier returns 0 when no drawable has that name.
                imageView.setImageResource(mActivity.getResources().getIdentifier(uri, "drawable", "com.torlano.fizzup"));
            }
        }

        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return (view == object);
    }

    @Override
    public int getCount() {
        return mUris.size();
    }
}
