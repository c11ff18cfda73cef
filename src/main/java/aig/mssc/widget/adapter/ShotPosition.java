package aig.mssc.widget.adapter;

/**
 * One cell of the clay grid as PlatoQuickAdapter.computeSlot maps it: round (row), station slot,
 * shooter index and first shot shown.
 */
public class ShotPosition {
    public int round;
    public int offset;
    public int slot;
    public int tiradorIndex;
    public int shotNumber;
    public int cycle;
    public int firstShot;
    /**
     * Last round, where the result is signed.
     */
    public boolean closing;
    /**
     * Waiting column (trap); no shot is fired there.
     */
    public boolean waiting;
}
