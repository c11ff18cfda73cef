/*
 * Reacts to a division spinner selection by keeping the division, equipment and factor spinners
 * consistent, then asks the owner to collect changes. Re-selecting the current division resets the
 * spinner to the empty division.
 */
package scoring.main;

import app.selvebex.widget.SpinnerItemListener;
import aig.mssc.webservice.datos.DtoDivision;
import aig.mssc.webservice.datos.DtoEnum;

class DivisionChangeListener implements SpinnerItemListener {
    final Stages_Tirador_Master owner;

    DivisionChangeListener(Stages_Tirador_Master owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(Object obValue, int position) {
        if ( obValue != null ) {
            DtoDivision sel = (DtoDivision) obValue;
            DtoDivision act = owner.appState.competition.getDivision(owner.detail.DivisionCod);

            if ( act == null )
                return;  //Si no puede cargar la division actual no siga evaluando

            if ( sel.CCDDIVISION > 0 && act.CCDDIVISION == sel.CCDDIVISION ) {
                owner.spinnerDivision.setSelectionbyItem(Stages_Tirador_Master.emptyDivision);
                sel = Stages_Tirador_Master.emptyDivision;
            }

            // An open or empty division leaves the equipment spinner free. Any other division
            // locks it, mapping a stored Ninguno or Correcto status to Ninguno and any other
            // status to Correcto.
            if ( sel.esOpen() || sel == Stages_Tirador_Master.emptyDivision ) {
                owner.spinnerEquipacion.setEnabled(true);
            } else {
                owner.spinnerEquipacion.setSelectionbyItem(owner.detail.EquipoOK == DtoEnum.TE_Equipo.Ninguno.getNumericType() || owner.detail.EquipoOK == DtoEnum.TE_Equipo.Correcto.getNumericType() ? DtoEnum.TE_Equipo.Ninguno :
                        DtoEnum.TE_Equipo.Correcto);
                owner.spinnerEquipacion.setEnabled(false);
            }

            // The factor is recalculated from the spinner's selected value and the current factor
            // selection.
            owner.updateFactor(obValue, owner.spinnerFactor.getSelectedItem());
        }

        owner.collectChanges();
    }

}
