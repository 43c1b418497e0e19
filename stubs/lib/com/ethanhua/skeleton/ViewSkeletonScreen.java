// Stand-in for com.ethanhua:skeleton (ViewSkeletonScreen): puts a placeholder layout in a view's place in its
// parent; hide() restores the view.
package com.ethanhua.skeleton;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Swaps the view for the inflated layout and back again, but without the shimmer animation that
 * the library's ViewSkeletonScreen draws over the skeleton by default.
 */
public class ViewSkeletonScreen implements SkeletonScreen {
    private final View actualView;
    private final int layout;
    private View skeletonView;

    private ViewSkeletonScreen(Builder builder) {
        actualView = builder.view;
        layout = builder.layout;
    }

    @Override
    public void show() {
        ViewGroup parent = (ViewGroup) actualView.getParent();
        if (parent == null || layout == 0 || skeletonView != null) return;
        skeletonView = LayoutInflater.from(actualView.getContext()).inflate(layout, parent, false);
        int index = parent.indexOfChild(actualView);
        parent.removeView(actualView);
        parent.addView(skeletonView, index, actualView.getLayoutParams());
    }

    @Override
    public void hide() {
        if (skeletonView == null) return;
        ViewGroup parent = (ViewGroup) skeletonView.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(skeletonView);
            parent.removeView(skeletonView);
            parent.addView(actualView, index, skeletonView.getLayoutParams());
        }
        skeletonView = null;
    }

    public static class Builder {
        private final View view;
        private int layout;

        public Builder(View view) { this.view = view; }

        public Builder load(int layout) { this.layout = layout; return this; }

        public ViewSkeletonScreen show() {
            ViewSkeletonScreen screen = new ViewSkeletonScreen(this);
            screen.show();
            return screen;
        }
    }
}
