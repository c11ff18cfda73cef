/*
 * Builds the content view for each interruption tab of the scoring screen as a full-width TextView
 * whose label and colours depend on which tab tag it receives.
 */
package shooting.scoring.main.precision;

import scoring.main.R;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

class TabViewFactory implements TabHost.TabContentFactory {
    final a_precPuntuacion owner;

    TabViewFactory(a_precPuntuacion owner) {
        this.owner = owner;
    }

    @Override
    public View createTabContent(String id) {
        TextView textView = new TextView(owner);
        // The params are MATCH_PARENT width (-1), WRAP_CONTENT height (-2) and a weight of 1.
        textView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2, 1.0f));

        // Tab tags are compared by reference against the owner's tag instances
        if (id == owner.tabId1) {
            textView.setText(owner.getString(R.string.a_prec_puntuacion_int_1));
            // Colours are packed ARGB ints, the form setBackgroundColor and setTextColor take.
            textView.setBackgroundColor(-3355444);
            textView.setTextColor(-16777216);
        } else if (id == owner.tabId2) {
            textView.setText(owner.getString(R.string.a_prec_puntuacion_int_2));
            textView.setBackgroundColor(-7829368);
            textView.setTextColor(-1);
        }
        // An id that matches none of the three tags gets a TextView with no text and default
        // colours.
        if (id == owner.tabId3) {
            textView.setText(owner.getString(R.string.a_prec_puntuacion_int_3));
            textView.setBackgroundColor(-16711936);
            textView.setTextColor(-16777216);
        }

        return textView;
    }
}
