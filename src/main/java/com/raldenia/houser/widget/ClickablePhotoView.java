/*
 * Adds tap-to-click to a zoomable PhotoView. Every touch goes to a GestureDetector before
 * PhotoView handles it, and a completed single tap calls the stored click listener.
 */
package com.raldenia.houser.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import uk.co.senab.photoview.PhotoView;

public class ClickablePhotoView extends PhotoView implements GestureDetector.OnGestureListener{

    public ClickablePhotoView(Context context,AttributeSet attr){
        super(context,attr);
    }

    /**
     * Field initializers run after the PhotoView constructor, so getContext() is already available
     * here; this view is its own gesture listener.
     */
    private GestureDetector gestureDetector= new GestureDetector(getContext(),this);


    @Override
    public boolean dispatchTouchEvent( MotionEvent motionEvent) {
        // The detector only watches the event stream. The result comes from super, so zoom and pan
        // keep working.
        gestureDetector.onTouchEvent(motionEvent);
        return super.dispatchTouchEvent(motionEvent
        );
    }

    private View.OnClickListener clickListener;


    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        // The listener is kept here and never passed to the view, so clicks come only from
        // onSingleTapUp.
        clickListener = listener;
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {

        if(clickListener != null)
            clickListener.onClick(this);

        // dispatchTouchEvent ignores the detector's result, so the return values of these
        // callbacks have no effect.
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float v, float v2) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float v, float v2) {
        return false;
    }
}
