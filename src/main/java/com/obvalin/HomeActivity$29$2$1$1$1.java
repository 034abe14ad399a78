package com.obvalin;

import android.animation.Animator;
import android.view.View;

class HomeActivity$29$2$1$1$1 implements Animator.AnimatorListener {

    final HomeActivity$29$2$1$1 outer;

    HomeActivity$29$2$1$1$1(HomeActivity$29$2$1$1 outer) {
        this.outer = outer;
    }

    public void onAnimationCancel(Animator animator) {
    }

    public void onAnimationEnd(Animator animator) {
        // Runs only when the animation ends; cancel and repeat do nothing.
        HomeActivity.access$8400(outer.this$3.outer.this$1.this$0);
    }

    public void onAnimationRepeat(Animator animator) {
    }

    public void onAnimationStart(Animator animator) {
        // Shown at the start so nextText is visible while the animation plays.
        outer.this$3.outer.this$1.val$nextText.setVisibility(View.VISIBLE);
    }
}
