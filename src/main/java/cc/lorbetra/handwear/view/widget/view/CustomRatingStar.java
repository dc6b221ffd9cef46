package cc.lorbetra.handwear.view.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * Read-only row of five stars; the layout sets numStars and stepSize.
 */
public class CustomRatingStar extends RatingBar {

    public CustomRatingStar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStar(float star) {
        setRating(star);
    }
}
