package guiElements;

import ida.interfaces.IndicatorAble;

import java.awt.Dimension;

import javax.swing.JProgressBar;

/**
 * Swing progress bar adapted to IndicatorAble. As an activity indicator it runs its animation
 * while active; as a progress bar it shows the progress as a share of the size.
 */
public class Indicator2 extends JProgressBar implements IndicatorAble {

    /**
     * The bar's own range is 0 to STEPS, so sizes beyond the int range still show.
     */
    protected static final int STEPS = 1000;
    protected long size;
    protected long progress;
    protected boolean dead = false;

    /**
     * A progress bar showing its percentage.
     */
    public Indicator2() {
        super(0, STEPS);
        setStringPainted(true);
    }

    /**
     * An activity indicator of the given size in pixels.
     */
    public Indicator2(int width, int height) {
        super(0, STEPS);
        setPreferredSize(new Dimension(width, height));
    }

    public void setActive(boolean active) {
        if (!dead) {
            setIndeterminate(active);
        }
    }

    public void die() {
        dead = true;
        setIndeterminate(false);
    }

    public void finished() {
        setIndeterminate(false);
        progress = size;
        setValue(STEPS);
    }

    public void setSize(long size) {
        this.size = size;
        showProgress();
    }

    public void setProgress(int progress) {
        setProgress((long) progress);
    }

    public void setProgress(long progress) {
        this.progress = progress;
        showProgress();
    }

    protected void showProgress() {
        setValue(size > 0 ? (int) Math.min(STEPS, progress * STEPS / size) : 0);
    }
}
