/*
 * Handles a keypad tap in PrecisionKeysDialog. The special keys (Interior10, vBull, CeroNoVisto,
 * CompletarDecimal) record a shot at once. So does any key when the scoring's column and row
 * indexes are both zero. Other keys add to a pending value one keystroke at a time. The pending
 * value is undone through the delete button when it goes over maxValue plus 0.99 or has more
 * decimals than allowed. It is recorded once it has the required number of decimals.
 */
package app.selvebex.widget;

import aig.mssc.webservice.datos.DtoEnum;

import android.view.View;
import android.widget.AdapterView;

class KeypadItemClickListener implements AdapterView.OnItemClickListener
{
    final PrecisionKeysDialog dialog;

    KeypadItemClickListener(PrecisionKeysDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id)
    {
        // With columnIndex and rowIndex both zero, every key records its own Value straight away.
        if ((dialog.scoring.columnIndex == 0 && dialog.scoring.rowIndex == 0) ||
                (DtoEnum.TE_PREC_Keys.Interior10.getNumericType() == dialog.keys[position].Tipo) ||
                (DtoEnum.TE_PREC_Keys.vBull.getNumericType() == dialog.keys[position].Tipo) ||
                (DtoEnum.TE_PREC_Keys.CeroNoVisto.getNumericType() == dialog.keys[position].Tipo) ||
                (DtoEnum.TE_PREC_Keys.CompletarDecimal.getNumericType() == dialog.keys[position].Tipo))
        {
            // CompletarDecimal records the value typed so far rather than the key's own Value.
            float value = (DtoEnum.TE_PREC_Keys.CompletarDecimal.getNumericType() == dialog.keys[position].Tipo) ? dialog.getPendingValue() : dialog.keys[position].Value;
            // Interior10 and vBull keys record the shot as interior. CeroNoVisto passes the
            // NoVisto zero type; every other key passes 0.
            boolean enInterior = dialog.keys[position].Tipo == DtoEnum.TE_PREC_Keys.Interior10.getNumericType() ||
                    dialog.keys[position].Tipo == DtoEnum.TE_PREC_Keys.vBull.getNumericType();

            dialog.recordShot(value, enInterior,
                    dialog.keys[position].Tipo == DtoEnum.TE_PREC_Keys.CeroNoVisto.getNumericType() ? DtoEnum.TE_TipoCero.NoVisto.getNumericType() : 0);

            if (dialog.pendingKeys.size() > 0)
            {
                dialog.pendingKeys.clear();
                dialog.updateTempLabel();
            }
        } else
        {
            int ic = dialog.getDecimalPlaces();

            if (dialog.keys[position].Tipo == DtoEnum.TE_PREC_Keys.Normal.getNumericType())
            {
                dialog.pendingKeys.add(String.valueOf(dialog.keys[position].Value));
            }

            if (dialog.keys[position].Tipo == DtoEnum.TE_PREC_Keys.Coma.getNumericType())
            {
                // A comma is appended only while getDecimalPlaces returns a negative value, and
                // adding one turns tap on.
                if (ic < 0)
                {
                    dialog.pendingKeys.add(",");
                    dialog.setTapEnabled(true);
                }
            }

            // Read again because the key just added may have changed the decimal count.
            ic = dialog.getDecimalPlaces();

            if (ic > 0)
            {
                dialog.setTapEnabled(true);
            }

            // For example, with maxValue 10, a pending 11 exceeds 10.99 and is undone by clicking
            // the delete button from code.
            if (dialog.maxValue + 0.99 < dialog.getPendingValue())
            {
                dialog.deleteButton.performClick();
            } else if (ic > 0 && ic > Math.max(dialog.scoring.columnIndex, dialog.scoring.rowIndex))
            {
                dialog.deleteButton.performClick();
            } else
            {
                boolean enInterior = dialog.keys[position].Tipo == DtoEnum.TE_PREC_Keys.Interior10.getNumericType() ||
                        dialog.keys[position].Tipo == DtoEnum.TE_PREC_Keys.vBull.getNumericType();

                // Values at or above maxValue take rowIndex as their required decimal count; lower
                // values take columnIndex. An index of zero accepts the value without decimals,
                // and a pending value of 0 is always accepted. For example, with columnIndex 1,
                // "9,5" is recorded as soon as its decimal is typed, while "9" alone waits.
                boolean esVBull = dialog.maxValue <= dialog.getPendingValue();

                // The value is complete once it has the decimals required below or at the maximum value
                boolean esValido = (!esVBull && dialog.scoring.columnIndex > 0 && dialog.scoring.columnIndex == ic) ||
                        (!esVBull && dialog.scoring.columnIndex == 0) ||
                        (esVBull && dialog.scoring.rowIndex > 0 && dialog.scoring.rowIndex == ic) ||
                        (esVBull && dialog.scoring.rowIndex == 0) ||
                        dialog.getPendingValue() == 0;

                if (esValido)
                {
                    dialog.recordShot(dialog.getPendingValue(), enInterior,
                            dialog.keys[position].Tipo == DtoEnum.TE_PREC_Keys.CeroNoVisto.getNumericType() ? DtoEnum.TE_TipoCero.NoVisto.getNumericType() : 0);
                    dialog.pendingKeys.clear();
                }
                // The label is refreshed whether or not a shot was recorded, so it shows either
                // the partial value or the cleared state.
                dialog.updateTempLabel();
            }
        }
    }
}
