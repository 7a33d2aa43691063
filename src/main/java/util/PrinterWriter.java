package util;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.PrintJob;
import java.io.Writer;

/**
 * A Writer that prints its text through an AWT print job, in a fixed-width font. Lines longer
 * than the page are wrapped; each page carries the job name and its number at the top.
 */
public class PrinterWriter extends Writer {

    public static class PrintCanceledException extends Exception {
        public PrintCanceledException(String msg) {
            super(msg);
        }
    }

    protected PrintJob job;
    protected Graphics page;
    protected String jobName;
    protected Font font;
    protected int x0, y0, lineHeight, ascent, charsPerLine, linesPerPage;
    protected int lineNum = 0, pageNum = 0;
    protected StringBuffer line = new StringBuffer();
    protected boolean closed = false;

    /**
     * @param fontSize font size in points
     * @param left margins in inches: left, right, top, bottom
     */
    public PrinterWriter(Frame frame, String jobName, int fontSize, double left, double right,
                         double top, double bottom) throws PrintCanceledException {
        job = frame.getToolkit().getPrintJob(frame, jobName, null);
        if (job == null) throw new PrintCanceledException("User cancelled print request");
        this.jobName = jobName;
        Dimension pageSize = job.getPageDimension();
        int dpi = job.getPageResolution();
        x0 = (int) (left * dpi);
        y0 = (int) (top * dpi);
        int width = pageSize.width - (int) ((left + right) * dpi);
        int height = pageSize.height - (int) ((top + bottom) * dpi);
        font = new Font("Monospaced", Font.PLAIN, fontSize);
        newPage();
        FontMetrics fm = page.getFontMetrics(font);
        lineHeight = fm.getHeight();
        ascent = fm.getAscent();
        charsPerLine = Math.max(1, width / fm.charWidth('M'));
        // One line is taken by the page header and one left blank under it.
        linesPerPage = Math.max(1, height / lineHeight - 2);
    }

    public void write(char[] buf, int off, int len) {
        synchronized (lock) {
            for (int i = off; i < off + len; i++) {
                char c = buf[i];
                if (c == '\n') newLine();
                else if (c == '\t') {
                    do line.append(' '); while (line.length() % 8 != 0);
                } else if (c != '\r') line.append(c);
                if (line.length() >= charsPerLine) newLine();
            }
        }
    }

    protected void newLine() {
        if (page == null) newPage();
        page.drawString(line.toString(), x0, y0 + (lineNum + 2) * lineHeight + ascent);
        line.setLength(0);
        lineNum++;
        if (lineNum >= linesPerPage) {
            page.dispose();
            page = null;
            lineNum = 0;
        }
    }

    protected void newPage() {
        page = job.getGraphics();
        pageNum++;
        page.setFont(font);
        page.drawString(jobName + "    Page " + pageNum, x0, y0 + page.getFontMetrics(font).getAscent());
    }

    public void flush() {
    }

    public void close() {
        synchronized (lock) {
            if (closed) return;
            closed = true;
            if (line.length() > 0) newLine();
            if (page != null) page.dispose();
            job.end();
        }
    }
}
