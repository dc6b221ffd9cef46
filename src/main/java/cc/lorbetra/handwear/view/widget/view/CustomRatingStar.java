package cc.lorbetra.handwear.view.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * Read-only row of five stars; the layout sets numStars and stepSize. It is set from data each time
 * it is shown, so it keeps no saved state that would restore an old rating over the new one.
 */
public class CustomRatingStar extends RatingBar {

    public CustomRatingStar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSaveEnabled(false);
    }

    public void setStar(float star) {
        setRating(star);
    }
}
