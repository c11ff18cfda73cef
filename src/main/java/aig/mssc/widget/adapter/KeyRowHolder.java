/*
 * Keeps the row's key Button so recycled rows skip findViewById.
 */
package aig.mssc.widget.adapter;

import android.widget.Button;

class KeyRowHolder
{
    Button keyButton;
}
