/*
 * Holds a message row's child views so reused rows skip repeated findViewById lookups.
 */
package aig.mssc.widget.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class MessageViewHolder {
	TextView dateView;
	TextView recipientView;
	TextView messageView;
	LinearLayout layout  ;
	ImageView imageView ;
}
