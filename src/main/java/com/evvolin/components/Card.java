/*
 * A card view that stacks a front and a back image, starts face down and animates a turn between
 * the two faces around its own center.
 */
package com.evvolin.components;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zentavio.utils.Anim;

public class Card extends RelativeLayout {
    public int ID;
    public ImageView front, back;
    public Boolean matched = false;
    
    public Card(Context context, ImageView cardBack, ImageView cardFront, int mID) {
        super(context);
        this.ID = mID;
        this.front = cardFront;
        this.back = cardBack;
        this.front.setVisibility(View.GONE);
        
        // The front is added first, so the back, added last, is drawn over it.
        this.addView(cardFront);
        this.addView(cardBack);
    }
    
    public void flip() {
        // Find the center of image
        final int centerX = getWidth() / 2;
        // The pivot comes from the current laid-out size, so a flip before layout has a pivot of
        // 0,0.
        final int centerY = getHeight() / 2;

        // Flip from back to front, or the other way if the back is hidden
        final Anim.FlipAnimator rotation = new Anim.FlipAnimator(back, front, centerX, centerY);
        if (back.getVisibility() == View.GONE)
        {
            rotation.reverse();
        }
        startAnimation(rotation);
    }
}
