/*
 * Checks PageableText, built by reflection from a text, a page format and a title: 200 lines span
 * several pages, the last page exists and inks a white image, the next does not, and the first
 * piece of a 1000-character line fits one line.
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;

import org.junit.Test;

public class PageableTextTest {

    /** The full description is printed through PageableText, loaded by name as here. */
    @Test
    public void longTextIsSpreadOverPagesAndEachPagePaintsText() throws Exception {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < 200; i++) sb.append("Line " + i + "\n");
        PageFormat pf = new PageFormat();
        // The constructor is looked up by its parameter classes; pf.getClass() is PageFormat
        // itself because pf was made with new PageFormat().
        Pageable p = (Pageable) Class.forName("util.PageableText")
            .getConstructor(new Class[] { String.class, pf.getClass(), String.class })
            .newInstance(new Object[] { sb.toString(), pf, "Print of obs" });
        int pages = p.getNumberOfPages();
        assertTrue(pages > 1);

        BufferedImage img = new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, 612, 792);
        assertEquals(Printable.PAGE_EXISTS, p.getPrintable(pages - 1).print(g, pf, pages - 1));
        boolean inked = false;
        for (int x = 0; x < 612 && !inked; x++)
            for (int y = 0; y < 792 && !inked; y++)
                inked = img.getRGB(x, y) != Color.white.getRGB();
        assertTrue(inked);
        assertEquals(Printable.NO_SUCH_PAGE, p.getPrintable(pages).print(g, pf, pages));
        // The first stored line of a too-wide text is wrapped again with "end" after it; two lines
        // means that piece is not broken a second time.
        String wide = (String) new PageableText("M".repeat(1000), pf, "").lines.firstElement();
        assertEquals(2, new PageableText(wide + "\nend", pf, "").lines.size());
    }
}
