/*
 * An image button that acts as its own touch listener: it shows a pressed tint and fires its click
 * on release. It also carries public purchase and download fields that nothing here reads.
 */
package com.evvolin.components;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

public class MediaButton extends ImageButton implements View.OnTouchListener {
    public Boolean isOwned = false;
    public String sku;
    public boolean isDownloading;
    public int ID;
    
    public MediaButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOnTouchListener(this);
    }


    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        ImageButton ib = ((ImageButton)v);
        
        boolean handled = false;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            ib.setColorFilter(Color.argb(125, 255, 255, 255));
            // Consuming the down event is what makes this view receive the matching up event.
            handled = true;
        }
        else if (ev.getAction() == MotionEvent.ACTION_UP) {
            ib.setColorFilter(Color.argb(0, 155, 155, 155));
            // performClick runs any OnClickListener set on the button, so ordinary click handling
            // still works.
            performClick(); 
            handled = true;
        }
        return handled;
    }
}
