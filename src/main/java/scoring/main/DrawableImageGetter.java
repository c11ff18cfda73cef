/*
 * Html image getter that resolves each source name as a drawable resource in the app's own package
 * and returns it as a BitmapDrawable with padded bounds.
 */
package scoring.main;

import app.App;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;

class DrawableImageGetter implements Html.ImageGetter {
    final RM_Competicion activity;

    DrawableImageGetter(final RM_Competicion activity)
    {
        this.activity = activity;
    }

    @Override
    public Drawable getDrawable(final String source) 
    {
        int id;
 
        id = App.getContext().getResources().getIdentifier(source, "drawable", App.getContext().getPackageName());
        
        final BitmapDrawable d = (BitmapDrawable)App.getContext().getResources().getDrawable(id); 
        // Bounds start 5 pixels above the origin and add 5 to both width and height, so a 20x20
        // image gets the bounds (0,-5) to (25,25).
        d.setBounds(0, -5, d.getIntrinsicWidth() + 5, d.getIntrinsicHeight() + 5);
        return d;
    }
}
