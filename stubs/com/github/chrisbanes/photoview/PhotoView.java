// Stand-in for the PhotoView library (com.github.chrisbanes:PhotoView), which is not served in this
// package from Maven Central. Here it is a plain image view: it shows the image it is given and
// has no zoom or pan.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
