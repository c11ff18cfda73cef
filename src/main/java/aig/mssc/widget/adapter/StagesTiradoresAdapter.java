package aig.mssc.widget.adapter;

import app.App;
import app.AppState;
import app.ArrayUtils;
import app.MsscUtils;
import scoring.main.R;
import aig.mssc.webservice.datos.DtoTirador;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.Arrays;

/**
 * Muestra los tiradores que participan en un stage, en su orden de tirada.
 */
public class StagesTiradoresAdapter extends BaseAdapter {
    LayoutInflater inflater;
    /**
     * Los tiradores a mostrar
     */
    public DtoTirador[] shooters;
    private int evenRowColor = Color.TRANSPARENT, oddRowColor = Color.TRANSPARENT;
    /**
     * Inscription id highlighted by getView; 0 or less highlights nothing.
     */
    private int selectedInscription;
    /**
     * Puntero al estado actual de la App
     */
    AppState appState = App.getValidState();
    /**
     * editable enables the presence toggle and the equipment button. locked disables row clicks
     * and also prevents the saved-order write in the constructor.
     */
    private boolean editable, locked;
    /**
     * El stage en el que se encuentra el tirador. Utilizado para mostrar si se
     * presenta o no, y ordenarlos.
     */
    int stageId;

    /**
     * Constructor simple.
     * 
     * @param c
     *            un contexto
     * @param tiradores
     *            Los tiradores a mostrar
     */
    public StagesTiradoresAdapter(Context c, DtoTirador[] tiradores, int IDCompeticion, int numeroStage, boolean editar,
            boolean bloqueada) {
        inflater = LayoutInflater.from(c);
        this.editable = editar;
        this.locked = bloqueada;
        // Same lookup assignOrder makes for its squad argument, so the presence shown in each row
        // matches the presence used for ordering.
        stageId = App.getRepository().getStageCodigo(App.getValidState().competition.CCDCompeticion, IDCompeticion);
        // Editable lists skip the saved and rotated order and keep OrdenInicial. Every list
        // computes a new order when none is saved for the squad yet.
        int int_flags = (editar
                ? assignOrder_FLAG_IGNORA_SENTENCIAS_SOBRE_TANDA | assignOrder_FLAG_INCLUYE_NO_PRESENTADOS
                : 0)
                | assignOrder_FLAG_NUEVO_ORDEN_SIN_TANDA;
        // The computed order is saved only for read-only, unlocked lists.
        int_flags = int_flags | (!editar && !bloqueada ? assignOrder_FLAG_ORDENA_GUARDACALCULO : 0);
        assignOrder(tiradores, appState.competition.CCDCompeticion, IDCompeticion, numeroStage,
                appState.competition.Areas, appState.competition.StagesTotal, appState.competition.EsPreMatch(),
                int_flags);
        // assignOrder sorts the array in place, so the adapter keeps the caller's array in its new
        // order. A null array stays null and shows as an empty list.
        this.shooters = tiradores;

        // Both row colours follow the theme: black for the dark theme, white otherwise.
        if (appState.themeResId == R.style.Theme_Oscuro) {
            this.evenRowColor = Color.BLACK;
            this.oddRowColor = Color.BLACK;
        } else {
            this.evenRowColor = Color.WHITE;
            this.oddRowColor = Color.WHITE;
        }
    }

    /**
     * Marca un tirador como seleccionado.
     * 
     * @param idInscripcion
     *            ID de la inscripcion
     */
    public void selectByInscription(int idInscripcion) {
        // The id is kept even if no shooter matches; getView compares against it on every bind.
        this.selectedInscription = idInscripcion;
        for (int s = 0; shooters != null && s < shooters.length; s++) {
            // Stops at the first shooter with this inscription, which changes places with the
            // first row so it shows at the top.
            if (shooters[s].CCDINSCRIPCION == selectedInscription) {
                ArrayUtils.swap(shooters, s, 0);
                break;
            }
        }
    }

    /**
     * Rows are recycled. Text, visibility, toggle state and clickability are reset on each bind
     * before being set from the shooter.
     */
    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        ShooterRowHolder holder = null;

        // Views are looked up once per inflated row and kept in its tag.
        if (convertView == null) {
            // Inflating with a null parent ignores the layout params of the row's root element,
            // hence the lint suppression.
            convertView = this.inflater.inflate(R.layout.stages_tiradores_row, null);
            holder = new ShooterRowHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.row_text1);
            holder.divisionText = (TextView) convertView.findViewById(R.id.row_text2);
            holder.statusText = (TextView) convertView.findViewById(R.id.row_text3);
            holder.equipmentButton = (Button) convertView.findViewById(R.id.btn_Tirador_Equipo);
            holder.reentryText = (TextView) convertView.findViewById(R.id.row_reentry);
            holder.orderText = (TextView) convertView.findViewById(R.id.text_orden);
            holder.countryText = (TextView) convertView.findViewById(R.id.text_pais);
            holder.presentToggle = (ToggleButton) convertView.findViewById(R.id.row_toggle);
            holder.rowLayout = (LinearLayout) convertView.findViewById(R.id.layoutitemrow);
            holder.rowMainLayout = (LinearLayout) convertView.findViewById(R.id.layoutitemrow_main);

            // editable is fixed for the adapter, so setting the height only at inflation is
            // enough.
            if (!editable)
                holder.rowLayout.setMinimumHeight(MsscUtils.dpToPx(convertView.getContext(), 100));

            convertView.setTag(holder);
        } else {
            holder = (ShooterRowHolder) convertView.getTag();
        }

        DtoTirador tirador = shooters[position];
        Context context = convertView.getContext();

        // "-" when there is no position and the shooter is not outside the squad. %3d pads to
        // three characters, e.g. 7 becomes "  7".
        String orden = "-";
        if (tirador.OrdenTirada > 0)
            orden = String.format("%3d", tirador.OrdenTirada);
        else if (tirador.FueraEscuadra)
            orden = context.getString(R.string.adap_tiradores_fueraescuadra_abreviatura);

        holder.orderText.setText(orden);

        // El país sólo se muestra si se conoce
        if (!MsscUtils.isBlank(tirador.sigla_pais)) {
            holder.countryText.setVisibility(View.VISIBLE);
            holder.countryText.setText(tirador.sigla_pais);
        } else {
            holder.countryText.setVisibility(View.GONE);
        }

        holder.rowLayout.setBackgroundColor(position % 2 == 0 ? evenRowColor : oddRowColor);

        // Shown as "Apellidos, Nombre", plus " (CID)" in small type when the CID is not blank.
        holder.nameText.setText(Html.fromHtml(tirador.Apellidos + ", " + tirador.Nombre
                + (MsscUtils.isBlank(tirador.CID_INTERNACIONAL) ? "" : " <small>(" + tirador.CID_INTERNACIONAL + ")</small>")));
        // Division in upper case for the app language. An extra line is added for an already
        // scored shooter and another for one outside the squad.
        holder.divisionText.setText(tirador.getDivision().toUpperCase(appState.language)
                + (tirador.Puntuado ? "\n" + context.getString(R.string.adap_tiradores_ya_tiene_puntuacion) : "")
                + (tirador.FueraEscuadra ? "\n" + context.getString(R.string.adap_tiradores_fuera_de_escuadra) : ""));
        // Cleared here because a recycled row may still show DQ, a retirement or NP.
        holder.statusText.setText("");
        // Por defecto no se muestra la equipación
        holder.equipmentButton.setVisibility(View.GONE);
        // No muestra ReEntry para Steel Challenge
        holder.reentryText.setVisibility(!appState.competition.esSTEELCHALLENGE() && tirador.ReEntry ? View.VISIBLE : View.GONE);
        // Para evitar loop
        holder.presentToggle.setOnCheckedChangeListener(null);
        // The listener was removed first, so setting the recycled toggle does not fire the
        // previous row's listener.
        holder.presentToggle.setChecked(tirador.PresentadoStage(stageId));
        // Reset to interactive because the recycled toggle may have been disabled below.
        holder.presentToggle.setFocusable(true);
        holder.presentToggle.setFocusableInTouchMode(true);
        holder.presentToggle.setClickable(true);

        // Each bind attaches a listener holding this row's position. Retired or disqualified
        // shooters get no listener and a toggle that cannot be used.
        if (editable && !tirador.Abandona && !tirador.Descalificado) {
            holder.presentToggle.setOnCheckedChangeListener(new ShooterCheckListener(this, position));
        } else {
            holder.presentToggle.setFocusable(false);
            holder.presentToggle.setFocusableInTouchMode(false);
            holder.presentToggle.setClickable(false);
        }

        // Acción sobre la equipación
        if (editable && !tirador.Abandona && !tirador.Descalificado) {
            holder.equipmentButton.setVisibility(View.VISIBLE);
            // Customiza según si está definida o no
            if (tirador.TieneEquipacionDefinida()) {
                // Only shooters with defined equipment get an enabled button and a dialog
                // listener.
                holder.equipmentButton.setBackgroundResource(MsscUtils.getThemeResourceId(context, R.attr.css_btn_blue));
                holder.equipmentButton.setText(context.getString(R.string.l_stages_tirador_ver_equipacion));
                holder.equipmentButton.setEnabled(true);
                holder.equipmentButton.setOnClickListener(new ShooterEquipmentListener(this, tirador));
            } else {
                holder.equipmentButton.setEnabled(false);
                holder.equipmentButton.setBackgroundResource(MsscUtils.getThemeResourceId(context, R.attr.css_btn_black));
                holder.equipmentButton.setText(context.getString(R.string.l_stages_tirador_ver_equipacion_nodefinida));
            }
        }

        // ¿Marcada la fila?
        if (selectedInscription > 0 && tirador.CCDINSCRIPCION == selectedInscription) {

            // Highlight border on the inner layout, filled with the theme's row colour.
            GradientDrawable border = (GradientDrawable) convertView.getContext().getResources()
                    .getDrawable(R.drawable.border_select);
            border.setColor(appState.themeResId == R.style.Theme_Oscuro ? Color.BLACK : Color.WHITE);

            MsscUtils.setBackgroundCompat(holder.rowMainLayout, border);
        } else
            holder.rowMainLayout.setBackgroundResource(0);

        // Si se abandona o se descalifica, el borde lo indica
        int bordes = 0;

        // Clickability is recomputed below from the shooter's status.
        convertView.setClickable(false);

        // DQ is checked before retirement, so a shooter with both flags shows DQ.
        if (tirador.Descalificado) {
            if (editable)
                convertView.setClickable(true);
            bordes = MsscUtils.getThemeResourceId(convertView.getContext(), R.attr.css_border_red);
            holder.statusText.setText("DQ");
        } else if (tirador.Abandona) {
            if (editable)
                convertView.setClickable(true);
            bordes = MsscUtils.getThemeResourceId(convertView.getContext(), R.attr.css_border_silver);
            holder.statusText.setText(context.getString(R.string.adap_tiradores_abrevia_retirado));
        } // Sólo cuando editable es false, muestra NP al lado del nombre y
          // un marco verde en quien ya tenga puntuación.
        else if (!editable) {
            // Only read-only lists mark shooters not present in this stage as NP.
            if (!tirador.PresentadoStage(stageId)) {
                convertView.setClickable(true);
                if (!editable)
                    holder.statusText.setText("NP");
            }
            if (tirador.Puntuado) {
                bordes = MsscUtils.getThemeResourceId(convertView.getContext(), R.attr.css_border_green);
            }
        }

        // A value of 0 keeps the row colour set above.
        if (bordes != 0)
            holder.rowLayout.setBackgroundResource(bordes);

        // Checked last, so a locked list overrides any clickability set from the status.
        if (locked) {
            convertView.setClickable(false); // anula cualquier acción que se
                                             // vaya a producir al hacer clic
                                             // sobre un equipo bloqueado
        }

        return convertView;
    }

    /**
     * @see BaseAdapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    /**
     * Cuenta el número de tiradores (filas).
     * 
     * @see BaseAdapter#getCount()
     */
    @Override
    public int getCount() {
        // A null array shows as an empty list.
        return shooters != null ? shooters.length : 0;
    }

    /**
     * Devuelve el tirador correspondiente a la posición indicada
     * 
     * @see BaseAdapter#getItem(int)
     */
    @Override
    public Object getItem(int position) {
        // A null array or an out-of-range position yields null instead of an exception.
        if (shooters == null || position >= shooters.length || position < 0) {
            return null;
        }
        return shooters[position];
    }

    /**
     * FUNCIÓN > FLAG_SIEMPRE_NUEVO_ORDEN: Si está asignado calcula siempre un
     * nuevo orden de tirada.
     */
    public final static int assignOrder_FLAG_SIEMPRE_NUEVO_ORDEN = 1;
    /**
     * FUNCIÓN > FLAG_NUEVO_ORDEN_SIN_TANDA: Si está asignado calcula un nuevo
     * orden de tirada cuando no hay ninguno guardado para la tanda.
     */
    public final static int assignOrder_FLAG_NUEVO_ORDEN_SIN_TANDA = 2;
    /**
     * FUNCIÓN > FLAG_TIRADORES_PRESENTADOS_ORDEN_NUEVO: Si está asignado
     * aplicará un nuevo orden de tirada si alguno de los tiradores ya está
     * presentado.
     */
    public final static int assignOrder_FLAG_TIRADORES_PRESENTADOS_ORDEN_NUEVO = 4;
    /**
     * FUNCIÓN > FLAG_RESULTADOS_ORDEN_NUEVO: Si está asignado establecerá un
     * nuevo orden de tirada si alguno de los resultados ya está introducido.
     */
    public final static int assignOrder_FLAG_RESULTADOS_ORDEN_NUEVO = 8;
    /**
     * FUNCIÓN > FLAG_IGNORA_SENTENCIAS_SOBRE_TANDA: Si está asignado no se
     * calcula ni se lee el orden de tirada de la tanda; se toma el orden
     * inicial y no se reordena.
     */
    public final static int assignOrder_FLAG_IGNORA_SENTENCIAS_SOBRE_TANDA = 16;
    /**
     * FUNCIÓN > FLAG_INCLUYE_NO_PRESENTADOS: Si está asignado se asigna orden
     * de tirada también a los tiradores no presentados en el stage.
     */
    public final static int assignOrder_FLAG_INCLUYE_NO_PRESENTADOS = 32;
    /**
     * FUNCIÓN > FLAG_GUARDACALCULO: Si está asignado guarda en el sistema el
     * orden recién calculado.
     */
    public final static int assignOrder_FLAG_ORDENA_GUARDACALCULO = 256;

    /**
     * Assigns a shooting order to every active shooter, based on their initial
     * order and on which flags are set, and then sorts the shooters.
     * 
     * @param shooters          List of shooters to order
     * @param competitionId     Competition identifier
     * @param squadId           Current squad identifier
     * @param stageNumber       The stage number
     * @param competitionAreas  The number of ranges in which the stage was shot
     * @param competitionStages The total number of stages in the competition
     * @param preMatch          true if is a pre-match competition
     * @param FLAGS             Combination of the assignOrder_FLAG_* values
     */
    public static void assignOrder(DtoTirador[] shooters, int competitionId, int squadId, int stageNumber, int competitionAreas,
            int competitionStages, boolean preMatch, int FLAGS) {

        // Operación nula si no se dispone de tiradores o se ha pasado una
        // escuadra nula
        if (shooters == null || shooters.length <= 0 || squadId <= 0) {
            // A null or empty array, or a squad id of 0 or less, leaves the shooters unsorted and
            // unnumbered.
            return;
        }

        // Obtiene identificador de stage a partir de la escuadra
        int this_squad_number = App.getRepository().getStageCodigo(App.getValidState().competition.CCDCompeticion, squadId);

        // Each flag is a separate bit; it counts as set when its bit is present in FLAGS.
        boolean FLAG_SIEMPRE_NUEVO_ORDEN = (FLAGS & assignOrder_FLAG_SIEMPRE_NUEVO_ORDEN) == assignOrder_FLAG_SIEMPRE_NUEVO_ORDEN;

        boolean FLAG_NUEVO_ORDEN_SIN_TANDA = (FLAGS
                & assignOrder_FLAG_NUEVO_ORDEN_SIN_TANDA) == assignOrder_FLAG_NUEVO_ORDEN_SIN_TANDA;

        boolean FLAG_TIRADORES_PRESENTADOS_ORDEN_NUEVO = (FLAGS
                & assignOrder_FLAG_TIRADORES_PRESENTADOS_ORDEN_NUEVO) == assignOrder_FLAG_TIRADORES_PRESENTADOS_ORDEN_NUEVO;

        boolean FLAG_RESULTADOS_ORDEN_NUEVO = (FLAGS
                & assignOrder_FLAG_RESULTADOS_ORDEN_NUEVO) == assignOrder_FLAG_RESULTADOS_ORDEN_NUEVO;

        // Guarda en el sistema el orden calculado
        boolean FLAG_ORDENA_GUARDACALCULO = (FLAGS
                & assignOrder_FLAG_ORDENA_GUARDACALCULO) == assignOrder_FLAG_ORDENA_GUARDACALCULO;

        boolean FLAG_IGNORA_SENTENCIAS_SOBRE_TANDA = (FLAGS
                & assignOrder_FLAG_IGNORA_SENTENCIAS_SOBRE_TANDA) == assignOrder_FLAG_IGNORA_SENTENCIAS_SOBRE_TANDA;

        boolean FLAG_INCLUYE_NO_PRESENTADOS = (FLAGS
                & assignOrder_FLAG_INCLUYE_NO_PRESENTADOS) == assignOrder_FLAG_INCLUYE_NO_PRESENTADOS;

        // 1) ¿Es necesario calcular el orden?
        boolean nuevoCalculo = FLAG_SIEMPRE_NUEVO_ORDEN;

        // Si no se ha guardado orden para la tanda todavía, obliga a un nuevo
        // ordenamiento.
        if (!nuevoCalculo && FLAG_NUEVO_ORDEN_SIN_TANDA && App.getRepository() != null
                && App.getRepository().countOrdenTirada(competitionId, stageNumber, squadId, preMatch) == 0)
            nuevoCalculo = true;

        // Comprueba si ya se han presentado o puntuado tiradores
        if (!nuevoCalculo && (FLAG_TIRADORES_PRESENTADOS_ORDEN_NUEVO || FLAG_RESULTADOS_ORDEN_NUEVO)) {
            // Shooters outside the squad never force a new calculation.
            for (DtoTirador t : shooters) {
                // El presentado lo comprobamos según en qué stage nos
                // encontremos.
                if (FLAG_TIRADORES_PRESENTADOS_ORDEN_NUEVO && t.PresentadoStage(this_squad_number)
                        && !t.FueraEscuadra) {
                    nuevoCalculo = true;
                    break;
                }
                if (FLAG_RESULTADOS_ORDEN_NUEVO && t.Puntuado && !t.FueraEscuadra) {
                    nuevoCalculo = true;
                    break;
                }
            }
        }

        // Ordena según su posición inicial
        Arrays.sort(shooters, new InitialOrderComparator());

        // Hay que generar un nuevo orden.
        if (nuevoCalculo) {

            // Shooters are now sorted by OrdenInicial. Arrays.sort on objects is stable, so ties
            // keep their incoming order. With the ignore flag, a new calculation leaves every
            // order unchanged and only the save below can run.
            if (!FLAG_IGNORA_SENTENCIAS_SOBRE_TANDA) {

                // Número de tiradores a los que otorgar orden de tirada: los
                // activos, no fuera de escuadra y presentados (o todos si se
                // incluyen los no presentados)
                int tiradores_ordenados = 0;
                // Counted with the same condition as the numbering loop, so positions cycle over
                // exactly this many shooters. calcShootingPosition is only reached when this count
                // is at least 1.
                for (DtoTirador t : shooters) {
                    if (t.esActivo() && (FLAG_INCLUYE_NO_PRESENTADOS || t.PresentadoStage(this_squad_number))
                            && !t.esFueraEscuadra())
                        tiradores_ordenados++;
                }

                // Indicador del orden de tiro para el siguiente cálculo
                int order = 1;
                // Eligible shooters get OrdenInicial renumbered 1..n in sorted order, closing
                // gaps; e.g. initial orders 2, 5, 9 become 1, 2, 3. Everyone else gets OrdenTirada
                // 0.
                for (DtoTirador t : shooters) {
                    if (t.esActivo() && !t.esFueraEscuadra()
                            && (FLAG_INCLUYE_NO_PRESENTADOS || t.PresentadoStage(this_squad_number))) {
                        t.OrdenInicial = order;
                        t.OrdenTirada = calcShootingPosition(squadId, stageNumber, order, tiradores_ordenados,
                                competitionAreas, competitionStages);
                        order++;
                    } else
                        t.OrdenTirada = 0;
                }

            }

            // Si es necesario almacenar el cálculo
            if (FLAG_ORDENA_GUARDACALCULO) {
                // Runs after numbering, so the saved data reflects the new OrdenTirada values.
                App.getRepository().saveOrdenTirada(shooters, competitionId, stageNumber, squadId, preMatch);
            }
        } // Fin de nuevoCalculo
        // Lee los datos del sistema
        else {

            // With no repository, or with the ignore flag, OrdenTirada falls back to OrdenInicial.
            for (DtoTirador t : shooters) {
                // Lee el orden de tirada en la tanda, salvo que se ignore la
                // tanda, en cuyo caso se toma el orden inicial.
                t.OrdenTirada = !FLAG_IGNORA_SENTENCIAS_SOBRE_TANDA && App.getRepository() != null ? App.getRepository()
                        .getOrdenTirada(competitionId, t.CCDINSCRIPCION, squadId, preMatch)
                        : t.OrdenInicial;
            }
        }

        // Debe ordenarse también a los tiradores que no habían sido
        // considerados en el registro de la tanda.
        if (!FLAG_IGNORA_SENTENCIAS_SOBRE_TANDA) {

            // Primero se obtiene la última posición "conocida"
            int ordenFinal = 0;
            // Highest position already held, 0 if none. After the newcomers are appended, the
            // array is re-sorted by rank. With the ignore flag it stays sorted by OrdenInicial.
            for (DtoTirador t : shooters) {
                ordenFinal = Math.max(ordenFinal, t.OrdenTirada);
            }
            // Con una más se empezará a marcarles las posiciones
            ordenFinal++;

            // Coloca al resto de los tiradores recién llegados
            for (DtoTirador t : shooters) {
                // Los abandonos no reciben trato
                if (t.esActivo() && t.OrdenTirada == 0 && !t.esFueraEscuadra()
                        && (FLAG_INCLUYE_NO_PRESENTADOS || t.PresentadoStage(this_squad_number))) {
                    // Eligible shooters still at 0 are appended in their current order; e.g. with
                    // a maximum of 6, two newcomers get 7 and 8.
                    t.OrdenTirada = ordenFinal;
                    ordenFinal++;
                }
            }
            // Una vez actualizado el orden, se ordenan los tiradores
            sortByRank(shooters, FLAG_INCLUYE_NO_PRESENTADOS, this_squad_number);
        }
    }

    /**
     * Calculate the shooting position for a shooter in the stage of a
     * competition taking into account the rotation of the squads through the
     * stages.
     * 
     * @param squadId       Squad ID for which the position is to be calculated
     * @param squadNumber   Stage number
     * @param initialOrder  Initial order of the shooter
     * @param shootersCount Number of shooters to be placed in the stage
     * @param areas         Number of ranges in the competition
     * @param stagesTotal   Total number of stages in the competition
     * @return Shooting position for the current stage
     */
    public static int calcShootingPosition(int squadId, int squadNumber, int initialOrder, int shootersCount, int areas,
            int stagesTotal) {

        // Areas of 0 count as one. Example: 4 stages, 1 area, squad 2, stage 3, 4 shooters. Squads
        // per round is 4, x1 is 2, x2 is 3, and the steps from 3 to 2 are 3. The rotation start
        // 3+3=6 wraps to 2, so initial order 2 shoots first and initial order 1 fourth.
        int ar = areas == 0 ? 1 : areas;

        int numberOfSquadsPerRound = ceilDivide(stagesTotal, ar);

        int x1 = nonZeroModulo(squadId, numberOfSquadsPerRound);
        int x2 = nonZeroModulo(squadNumber, numberOfSquadsPerRound);

        int desplazarHuecosAtirador = 0;
        // With several areas, whole rounds are skipped according to the steps between the stage's
        // group and the squad's round.
        if (ar > 1) {
            int x0 = ceilDivide(nonZeroModulo(squadNumber, stagesTotal), numberOfSquadsPerRound);
            int numRonda0 = ceilDivide(squadId, numberOfSquadsPerRound);
            // Desplaza primero tantas rondas
            desplazarHuecosAtirador = numberOfSquadsPerRound * countStepsBetween(x0, numRonda0, 1, ar);
        }

        int size_x2_to_x1 = countStepsBetween(x2, x1, 1, numberOfSquadsPerRound);

        int ordenRondaDondeSefijaOrden = desplazarHuecosAtirador + size_x2_to_x1 + x2;

        // An initialOrder outside 1..shootersCount gives 0 steps, and so position 1.
        int shooterIndex = countStepsBetween(nonZeroModulo(ordenRondaDondeSefijaOrden, shootersCount), initialOrder, 1,
                shootersCount);

        int shootingPosition = shooterIndex + 1;
        return shootingPosition;
    }

    /**
     * Count the steps between two elements of a cyclic sequence of indexes
     * going from xLimitMin to xLimitMax, starting at x1 and ending at x2. If
     * the elements are adjacent in the sequence the distance is 1. Returns 0 if
     * any of the elements is out of the limits.
     * <p>
     * Example1: countStepsBetween(2,4,1,10) = 2; Example2:
     * countStepsBetween(4,2,1,5) = 3
     * 
     * @param x1
     *            State before the change happens
     * @param x2
     *            State after the change happens
     * @param xLimitMin
     *            Lowest limit of the sequence
     * @param xLimitMax
     *            Upper limit of the sequence
     * @return Distance between both elements
     */
    public static int countStepsBetween(int x1, int x2, int xLimitMin, int xLimitMax) {

        // Equal elements also give 0. The loop runs at most once per element of the range, enough
        // for one full turn.
        int distance = 0;

        if (x1 < xLimitMin || x1 > xLimitMax || x2 < xLimitMin || x2 > xLimitMax)
            return distance;

        for (int c = xLimitMin; c <= xLimitMax; c++) {

            if (x1 == x2)
                break;

            // Al llegar al límite superior vuelve al inferior
            if (x1 == xLimitMax) {
                // Wrapping from the maximum back to the minimum counts as one step.
                distance++;
                if (xLimitMin == x2)
                    break;
                x1 = xLimitMin;
            } else {
                x1++;
                distance++;
            }

        }
        return distance;
    }

    /**
     * Non-zero module
     * 
     * @param x
     *            Element which module is to be calculated
     * @param mod
     *            Modulo
     * @return The module calculated for the element, mod instead of 0 when x
     *         is a non-zero multiple of mod, or 0 if x is 0
     */
    public static int nonZeroModulo(int x, int mod) {
        // With mod 3: 7 gives 1, 6 gives 3, 0 gives 0. A mod of 0 throws ArithmeticException for
        // any non-zero x.
        int r = x;
        if (x == 0)
            r = 0;
        else {
            r = x % mod;
            if (r == 0)
                r = mod;
        }
        return r;
    }

    /**
     * Ceils division of two integers
     * 
     * @param dividsor
     *            Integer that is divided
     * @param divisor
     *            Integer that divides (1 is used if it is 0)
     * @return Result of the division rounded up
     */
    public static int ceilDivide(int dividsor, int divisor) {
        // Examples: 7 and 2 give 4, 6 and 2 give 3, 7 and 0 give 7.
        int x = (divisor == 0 ? 1 : divisor);
        double d = dividsor * 1D / x;
        return (int) Math.ceil(d);
    }

    /**
     * Sort the shooters putting the retired, disqualified, not present and
     * scored ones last, and then by their shooting order.
     * 
     * @param shooters Shooters to be ordered
     * @param ignoreUnexpected Ignore whether a competitor is present in the stage
     * @param stageNumber Number of the stage
     */
    public static void sortByRank(DtoTirador[] shooters, boolean ignoreUnexpected, int stageNumber) {
        // Stable sort, so shooters equal under every rule keep their current order.
        Arrays.sort(shooters, new ShootingOrderComparator(ignoreUnexpected, stageNumber));
    }

    /**
     * Ordena por apellidos, luego por nombre
     */
    public static void sortByName(DtoTirador[] tiradores, boolean ascendendente) {
        // String.compareTo is case-sensitive and compares UTF-16 code units; a null surname or
        // name throws.
        Arrays.sort(tiradores, new LastNameComparator(ascendendente));
    }

    /**
     * Ordena por CID internacional, luego por apellidos, luego por nombre
     */
    public static void sortByCountry(DtoTirador[] tiradores, boolean ascendendente) {
        // CountryNameComparator writes an empty string into a null CID on the shooter itself, so
        // this sort changes the array's elements.
        Arrays.sort(tiradores, new CountryNameComparator(ascendendente));
    }
}
