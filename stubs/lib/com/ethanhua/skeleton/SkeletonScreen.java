// Stand-in for com.ethanhua:skeleton (SkeletonScreen): a placeholder shown until hide() is called.
package com.ethanhua.skeleton;

public interface SkeletonScreen {
    void show();

    void hide();
}
