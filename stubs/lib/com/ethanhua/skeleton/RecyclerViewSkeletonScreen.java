// Stand-in for com.ethanhua:skeleton (RecyclerViewSkeletonScreen): swaps a RecyclerView's adapter for a
// SkeletonAdapter of placeholder rows; hide() puts the real adapter back.
package com.ethanhua.skeleton;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Swaps in the placeholder adapter on show and restores the saved adapter on hide. Unlike the
 * library, the builder's duration goes unused here, and the shimmer is only a flat tint.
 */
public class RecyclerViewSkeletonScreen implements SkeletonScreen {
    private final RecyclerView recyclerView;
    private final RecyclerView.Adapter actualAdapter;
    private final SkeletonAdapter skeletonAdapter = new SkeletonAdapter();
    private final boolean frozen;

    private RecyclerViewSkeletonScreen(Builder builder) {
        recyclerView = builder.recyclerView;
        actualAdapter = builder.actualAdapter;
        frozen = builder.frozen;
        skeletonAdapter.setItemCount(builder.count);
        skeletonAdapter.setLayoutReference(builder.layout);
        skeletonAdapter.setShimmerColor(builder.color);
        skeletonAdapter.shimmer(builder.shimmer);
    }

    @Override
    public void show() {
        recyclerView.setAdapter(skeletonAdapter);
        if (!recyclerView.isComputingLayout() && frozen) recyclerView.setLayoutFrozen(true);
    }

    @Override
    public void hide() {
        recyclerView.setLayoutFrozen(false);
        recyclerView.setAdapter(actualAdapter);
    }

    public static class Builder {
        private final RecyclerView recyclerView;
        private RecyclerView.Adapter actualAdapter;
        private boolean shimmer = true;
        private boolean frozen = true;
        private int count = 10;
        private int layout;
        private int color;
        private int duration = 1000;

        public Builder(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
            this.actualAdapter = recyclerView.getAdapter();
        }

        public Builder adapter(RecyclerView.Adapter adapter) { actualAdapter = adapter; return this; }

        public Builder count(int count) { this.count = count; return this; }

        public Builder shimmer(boolean shimmer) { this.shimmer = shimmer; return this; }

        public Builder color(int color) { this.color = color; return this; }

        public Builder duration(int duration) { this.duration = duration; return this; }

        public Builder load(int layout) { this.layout = layout; return this; }

        public Builder frozen(boolean frozen) { this.frozen = frozen; return this; }

        public RecyclerViewSkeletonScreen show() {
            RecyclerViewSkeletonScreen screen = new RecyclerViewSkeletonScreen(this);
            screen.show();
            return screen;
        }
    }
}
