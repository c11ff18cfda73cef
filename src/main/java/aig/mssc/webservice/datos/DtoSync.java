/*
 * Counts pending items of several kinds and tells whether any remain to be synchronised.
 * getTotales adds the ten counters and hayDatosPendientes tests that sum. toString lists only the
 * non-zero counters, each with a short label.
 */
package aig.mssc.webservice.datos;

public class DtoSync {
    public int Presentados;
    public int Resultados;
    public int PresentadosPrec;
    public int ResultadosPrec;
    public int TiradoresPrec;
    public int TandasCerrarPrec;
    public int EtapasCerrarPrec;
    public int TandasTirPrec;
    public int ActaFirmas;
    public int TandasCerrarPrecFirma;

    public int getTotales() {
        return Presentados + Resultados +
                PresentadosPrec + ResultadosPrec + TiradoresPrec + TandasCerrarPrec + EtapasCerrarPrec + TandasTirPrec +
                ActaFirmas + TandasCerrarPrecFirma;
    }

    public boolean hayDatosPendientes() {
        // True when the summed counters exceed zero; with every counter at 0 it gives false.
        return getTotales() > 0;
    }

    @Override
    public String toString() {
        // Each positive counter adds a labelled piece, in an order that differs from the fields,
        // and the Prec counters reuse the Pr and Re labels. Only the first piece has no leading
        // space, so Presentados=2, TandasCerrarPrec=1 gives "Pr=2 cT=1", while Resultados=3 alone
        // gives " Re=3".
        return (Presentados > 0 ? "Pr=" + Presentados : "")
                + (Resultados > 0 ? " Re=" + Resultados : "")
                + (ActaFirmas > 0 ? " Fa=" + ActaFirmas : "")
                + (PresentadosPrec > 0 ? " Pr=" + PresentadosPrec : "")
                + (ResultadosPrec > 0 ? " Re=" + ResultadosPrec : "")
                + (TiradoresPrec > 0 ? " Ti=" + TiradoresPrec : "")
                + (TandasCerrarPrec > 0 ? " cT=" + TandasCerrarPrec : "")
                + (TandasCerrarPrecFirma > 0 ? " cTF=" + TandasCerrarPrecFirma : "")
                + (EtapasCerrarPrec > 0 ? " cE=" + EtapasCerrarPrec : "")
                + (TandasTirPrec > 0 ? " Tp=" + TandasTirPrec : "");
    }
}
