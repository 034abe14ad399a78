package com.obvalin;

import android.animation.Animator;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

class HomeActivity$29$2$1 implements Animator.AnimatorListener {

    final HomeActivity$29$2 outer;

    HomeActivity$29$2$1(HomeActivity$29$2 outer) {
        this.outer = outer;
    }

    public void onAnimationCancel(Animator animator) {
    }

    public void onAnimationEnd(Animator animator) {
        // Chains a 100 ms fade-in of nextTopMenu onto the end of the previous animation.
        YoYo.with(Techniques.FadeIn)
                .withListener(new HomeActivity$29$2$1$1(this))
                .duration(100)
                .playOn(outer.this$1.val$nextTopMenu);

        // Called without waiting for the fade-in to finish; passes the next position, e.g. 2 gives
        // 3.
        HomeActivity.access$8500(outer.this$1.this$0, outer.this$1.val$position + 1);
    }

    public void onAnimationRepeat(Animator animator) {
    }

    public void onAnimationStart(Animator animator) {
    }
}
