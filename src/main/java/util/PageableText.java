/*
 * Lays out a string as fixed-width text lines for the java.awt.print API, acting as both the
 * Pageable book and the Printable that draws its pages. The constructor measures the font on a
 * throwaway image, works out characters per line and lines per page from the page format's
 * imageable area, and breaks the text into the lines vector once. print then only picks the slice
 * of that vector for the requested page, under a header line with the title and page count. Every
 * page shares the one PageFormat and this same Printable.
 */
package util;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.util.Vector;

/**
 * Text split into printed pages, in a fixed-width font. Lines longer than the page are wrapped;
 * each page carries the title and its number at the top.
 */
public class PageableText implements Pageable, Printable {

    /**
     * The width of 'M' is taken as the width of every character, which holds for this monospaced
     * font.
     */
    protected static final Font FONT = new Font("Monospaced", Font.PLAIN, 9);

    protected PageFormat format;
    protected String title;
    /**
     * Finished lines in print order, wrapped to charsPerLine; filled only by the constructor.
     */
    protected Vector lines = new Vector();
    protected int lineHeight, ascent, linesPerPage;

    public PageableText(String contents, PageFormat format, String title) {
        this.format = format;
        this.title = title;
        // A 1x1 offscreen image gives font metrics without a printer or screen; it is disposed at
        // once because only the metrics are kept.
        Graphics g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics();
        FontMetrics fm = g.getFontMetrics(FONT);
        g.dispose();
        lineHeight = fm.getHeight();
        ascent = fm.getAscent();
        // For example, 468 points of width over a 5-point 'M' gives 93 characters; the floor of 1
        // keeps the wrap test meaningful on very narrow pages.
        int charsPerLine = Math.max(1, (int) (format.getImageableWidth() / fm.charWidth('M')));
        // One line is taken by the page header and one left blank under it.
        linesPerPage = Math.max(1, (int) (format.getImageableHeight() / lineHeight) - 2);

        StringBuffer line = new StringBuffer();
        for (int i = 0; i < contents.length(); i++) {
            char c = contents.charAt(i);
            if (c == '\n') {
                lines.addElement(line.toString());
                line.setLength(0);
            } else if (c == '\t') {
                // Pads to the next multiple of 8 columns: at length 3 it adds 5 spaces, at length
                // 8 a full 8.
                do line.append(' '); while (line.length() % 8 != 0);
            } else if (c != '\r') line.append(c);
            // Wraps a full line unless the next character is a newline, which ends the line
            // anyway; otherwise a blank line would follow.
            if (line.length() >= charsPerLine && !contents.startsWith("\n", i + 1)) {
                lines.addElement(line.toString());
                line.setLength(0);
            }
        }
        // Keeps text that has no final newline; text ending in a newline adds no empty line.
        if (line.length() > 0) lines.addElement(line.toString());
    }

    public int getNumberOfPages() {
        // Ceiling division: 120 lines at 55 per page gives (120 + 54) / 55 = 3 pages; empty text
        // still yields one page holding only the header.
        return Math.max(1, (lines.size() + linesPerPage - 1) / linesPerPage);
    }

    public PageFormat getPageFormat(int pageIndex) {
        return format;
    }

    public Printable getPrintable(int pageIndex) {
        return this;
    }

    public int print(Graphics g, PageFormat pf, int pageIndex) {
        // NO_SUCH_PAGE tells the printing system the document has ended.
        if (pageIndex >= getNumberOfPages()) return NO_SUCH_PAGE;
        int x = (int) pf.getImageableX();
        // drawString places text by its baseline, so the ascent is added to start inside the
        // imageable area.
        int y = (int) pf.getImageableY() + ascent;
        g.setColor(Color.black);
        g.setFont(FONT);
        g.drawString(title + "    Page " + (pageIndex + 1) + " of " + getNumberOfPages(), x, y);
        // Skips the header line and the blank one under it, the same 2 lines subtracted from
        // linesPerPage.
        y += 2 * lineHeight;
        // The last page may hold fewer than linesPerPage lines.
        int end = Math.min(lines.size(), (pageIndex + 1) * linesPerPage);
        for (int i = pageIndex * linesPerPage; i < end; i++) {
            g.drawString((String) lines.elementAt(i), x, y);
            y += lineHeight;
        }
        return PAGE_EXISTS;
    }
}
