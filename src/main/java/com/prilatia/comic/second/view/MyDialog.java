/*
 * A dialog with the dialog_bottom_full theme that shows the introduce layout. Touch events
 * reaching the dialog are passed to a GestureDetector. Every callback of its listener returns
 * false or does nothing, so no gesture is acted on.
 */
package com.prilatia.comic.second.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.prilatia.comic.R;

public class MyDialog extends Dialog {

    /**
     * Created in the constructor, so it exists before any touch arrives.
     */
    private GestureDetector mGestureDetector;

    public MyDialog(Context context) {
        super(context, R.style.dialog_bottom_full);
        mGestureDetector = new GestureDetector(context, new ViewGestureListener());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_introduce_layout);

    }

    class ViewGestureListener implements GestureDetector.OnGestureListener{
        @Override
        public boolean onDown(MotionEvent motionEvent) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent motionEvent) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent motionEvent) {

        }

        @Override
        public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector's result is returned as whether the dialog consumed the event.
        return mGestureDetector.onTouchEvent(event);
    }
}
