package com.obvalin;

import android.animation.Animator;
import android.view.View;

class HomeActivity$30$2$1$2 implements Animator.AnimatorListener {

    final HomeActivity$30$2$1 outer;

    HomeActivity$30$2$1$2(HomeActivity$30$2$1 outer) {
        this.outer = outer;
    }

    public void onAnimationCancel(Animator animator) {
    }

    public void onAnimationEnd(Animator animator) {
        // access$8400 runs before access$8500, which gets the previous position, e.g. 3 gives 2.
        HomeActivity.access$8400(outer.this$2.this$1.this$0);
        HomeActivity.access$8500(outer.this$2.this$1.this$0, outer.this$2.this$1.val$position - 1);
    }

    public void onAnimationRepeat(Animator animator) {
    }

    public void onAnimationStart(Animator animator) {
        // Shown at the start so nextText is visible while the animation plays.
        outer.this$2.this$1.val$nextText.setVisibility(View.VISIBLE);
    }
}
