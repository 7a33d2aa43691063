package guiElements;

import java.awt.Component;
import java.awt.Dimension;

/**
 * An empty component of a fixed size, used as a spacer.
 */
public class RigidPanel extends Component {

    protected Dimension size;

    public RigidPanel(int width, int height) {
        size = new Dimension(width, height);
    }

    public Dimension getPreferredSize() {
        return new Dimension(size);
    }

    public Dimension getMinimumSize() {
        return new Dimension(size);
    }

    public Dimension getMaximumSize() {
        return new Dimension(size);
    }
}
