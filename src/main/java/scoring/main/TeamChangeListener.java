/*
 * Handles equipment spinner selections, keeps the division spinner consistent with them and then
 * asks the owner to collect changes.
 */
package scoring.main;

import app.selvebex.widget.SpinnerItemListener;
import aig.mssc.webservice.datos.DtoDivision;
import aig.mssc.webservice.datos.DtoEnum;

class TeamChangeListener implements SpinnerItemListener {
    final Stages_Tirador_Master owner;

    TeamChangeListener(Stages_Tirador_Master owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(Object obValue, int position) {
        if ( obValue != null ) {
            DtoEnum.TE_Equipo equipo = (DtoEnum.TE_Equipo) obValue;
            DtoDivision division = owner.appState.competition.getDivision(owner.detail.DivisionCod);
            // The reference division is the current one when it is open; otherwise it is the
            // division that getDivisionTo returns for the current code.
            DtoDivision defdivi = (division != null && division.esOpen() ? division : owner.appState.competition.getDivisionTo(owner.detail.DivisionCod));

            if ( division != null && defdivi != null ) {
                // In an open division a plain Incorrecto choice is replaced by IncorrectoEnOpen,
                // both in the spinner and in the local value.
                if ( division.esOpen() && equipo == DtoEnum.TE_Equipo.Incorrecto ) {
                    owner.spinnerEquipacion.setSelectionbyItem(DtoEnum.TE_Equipo.IncorrectoEnOpen);
                    equipo = DtoEnum.TE_Equipo.IncorrectoEnOpen;
                }

                // Correcto or Ninguno unlocks the division spinner and clears it if it shows the
                // reference division. Any other value locks it, on the empty division when the
                // division is open and on the reference division otherwise.
                if ( equipo == DtoEnum.TE_Equipo.Correcto || equipo == DtoEnum.TE_Equipo.Ninguno ) {
                    if ( owner.spinnerDivision.isItemSelected(defdivi) ) {
                        owner.spinnerDivision.setSelectionbyItem(Stages_Tirador_Master.emptyDivision);
                    }

                    owner.spinnerDivision.setEnabled(true);
                } else {
                    owner.spinnerDivision.setSelectionbyItem(division.esOpen() ? Stages_Tirador_Master.emptyDivision : defdivi);
                    owner.spinnerDivision.setEnabled(false);
                }
            }
        }

        owner.collectChanges();
    }

}
