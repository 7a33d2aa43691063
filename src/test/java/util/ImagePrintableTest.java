/*
 * Paints a red 100 by 50 component through ImagePrintable's page 0 onto a white image and checks
 * that it takes one page and that its centre, shifted by the imageable origin, comes out red.
 */
package util;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;

import org.junit.Test;

public class ImagePrintableTest {

    @Test
    public void firstPageOfOnePageComponentIsPrinted() throws Exception {
        Component red = new Component() {
            public void paint(Graphics g) {
                g.setColor(Color.red);
                g.fillRect(0, 0, 100, 50);
            }
        };
        red.setBounds(0, 0, 100, 50);
        PageFormat pf = new PageFormat();
        ImagePrintable ip = new ImagePrintable(red, pf);
        assertEquals(1, ip.getNumberOfPages());

        // A default PageFormat uses letter paper of 612 by 792 points, so this image covers the
        // whole page.
        BufferedImage page = new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB);
        Graphics g = page.getGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, 612, 792);
        ip.getPrintable(0).print(g, pf, 0);

        int x = (int) pf.getImageableX() + 50, y = (int) pf.getImageableY() + 25;
        assertEquals(Color.red.getRGB(), page.getRGB(x, y));
    }
}
