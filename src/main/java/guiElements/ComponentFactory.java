/*
 * Creates the client's widgets and returns them typed as the ...Able interfaces, converting AWT
 * alignment values to Swing ones where a Swing class needs them. Most methods build one concrete
 * class directly; createScrollBar and createTabbedPane pick a Swing or an AWT class by
 * Config.isJava2(), and createListFrame keeps a single reusable frame per listener in a static
 * table. The constants re-export AWT and Swing values so that callers need import neither toolkit.
 */
package guiElements;

import ida.interfaces.ButtonAble;
import ida.interfaces.CheckBoxAble;
import ida.interfaces.ChoiceAble;
import ida.interfaces.FileDialogAble;
import ida.interfaces.IndicatorAble;
import ida.interfaces.LabelAble;
import ida.interfaces.ListAble;
import ida.interfaces.ListFrameAble;
import ida.interfaces.MenuAble;
import ida.interfaces.MenuBarAble;
import ida.interfaces.MenuItemAble;
import ida.interfaces.ScrollPaneAble;
import ida.interfaces.ScrollbarAble;
import ida.interfaces.TabbedPaneAble;
import ida.interfaces.TextAreaAble;
import ida.interfaces.TextFieldAble;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Scrollbar;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import util.Config;

/**
 * Makes the widgets of the client. Callers see them only through the ...Able interfaces; each is
 * also a Component. Alignments are the java.awt.Label values.
 */
public class ComponentFactory {

    /**
     * These are AWT Label values; methods that build Swing widgets convert them through
     * swingAlignment.
     */
    public static final int LEFT = Label.LEFT;
    public static final int CENTER = Label.CENTER;
    public static final int SCROLL_BAR_HORIZONTAL = Scrollbar.HORIZONTAL;
    public static final int FILE_DIALOG_LOAD = FileDialog.LOAD;
    public static final int FILE_DIALOG_SAVE = FileDialog.SAVE;
    /**
     * The scrollbar policies are Swing's own constants and are passed as they are to ScrollPane2.
     */
    public static final int VERTICAL_SCROLLBAR_ALWAYS = ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS;
    public static final int VERTICAL_SCROLLBAR_AS_NEEDED = ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED;
    public static final int VERTICAL_SCROLLBAR_NEVER = ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER;
    public static final int HORIZONTAL_SCROLLBAR_ALWAYS = ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS;
    public static final int HORIZONTAL_SCROLLBAR_AS_NEEDED = ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED;
    public static final int HORIZONTAL_SCROLLBAR_NEVER = ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER;

    /**
     * Background of the client's windows and panels, the same grey as the Swing widgets'.
     */
    public static final Color DEFAULT_BACK_COLOR = new Color(238, 238, 238);

    /**
     * Background of the Swing progress bars, for things shown beside them; null without Swing.
     */
    public static final Color SWING_PROGRESS_BAR_BACKGROUND =
            Config.isJava2() ? UIManager.getColor("ProgressBar.background") : null;

    /**
     * Label.CENTER becomes CENTER, Label.RIGHT becomes RIGHT, and any other value, Label.LEFT
     * included, becomes LEFT.
     */
    protected static int swingAlignment(int alignment) {
        if (alignment == Label.CENTER) {
            return SwingConstants.CENTER;
        }
        return alignment == Label.RIGHT ? SwingConstants.RIGHT : SwingConstants.LEFT;
    }

    public static ButtonAble createButton(String label, ActionListener listener) {
        // A minimum width of 0 leaves the button at its natural size, since Button2 takes the
        // larger of the two.
        return createButton(label, 0, listener);
    }

    /**
     * The two-int overload below takes an alignment first and then the minimum width; this one-int
     * overload takes only the minimum width and centres the label.
     */
    public static ButtonAble createButton(String label, int minWidth) {
        return new Button2(label, SwingConstants.CENTER, minWidth, 0);
    }

    public static ButtonAble createButton(String label, int minWidth, ActionListener listener) {
        ButtonAble button = createButton(label, minWidth);
        button.addActionListener(listener);
        return button;
    }

    public static ButtonAble createButton(String label, int alignment, int minWidth) {
        return new Button2(label, swingAlignment(alignment), minWidth, 0);
    }

    /**
     * The dimension sets both the minimum width and the minimum height, unlike the other
     * overloads, which leave the height at 0.
     */
    public static ButtonAble createButton(String label, Dimension minSize, ActionListener listener) {
        ButtonAble button = new Button2(label, SwingConstants.CENTER, minSize.width, minSize.height);
        button.addActionListener(listener);
        return button;
    }

    public static CheckBoxAble createCheckBox(String label, boolean state) {
        return new CheckBox2(label, state);
    }

    public static CheckBoxAble createLCheckBox(String label, boolean state, ActionListener listener) {
        CheckBox2 box = new CheckBox2(label, state);
        box.addActionListener(listener);
        return box;
    }

    /**
     * A single-selection choice, empty.
     */
    public static ChoiceAble createChoice() {
        // false means the choice has no MULTIPLE entry.
        return new Choice2(false);
    }

    /**
     * A choice offering MULTIPLE, empty.
     */
    public static ChoiceAble createMultipleChoice() {
        return new Choice2(true);
    }

    public static ChoiceAble createMultipleChoice(ActionListener listener) {
        ChoiceAble choice = new Choice2(true);
        choice.addActionListener(listener);
        return choice;
    }

    /**
     * Lists "Any", then the items, with "Any" selected.
     */
    public static ChoiceAble createMultipleChoice(ActionListener listener, Enumeration items) {
        // A new choice has nothing selected, so reconfigure restores nothing, and the first
        // insert, of ANY, selects it.
        ChoiceAble choice = createMultipleChoice(listener);
        choice.reconfigure(items);
        return choice;
    }

    /**
     * width is the least width in pixels.
     */
    public static LabelAble createLabel(String text, int alignment, int width) {
        return new Label2(text, swingAlignment(alignment), width);
    }

    public static LabelAble createLabel(String text, int alignment) {
        return createLabel(text, alignment, 0);
    }

    public static TextFieldAble createTextField(int columns) {
        return new TextField2(columns);
    }

    public static TextAreaAble createTextArea(String text, int rows, int columns) {
        return new TextArea2(text, rows, columns);
    }

    public static ScrollPaneAble createScrollPane(Component view, int verticalPolicy, int horizontalPolicy) {
        return new ScrollPane2(view, verticalPolicy, horizontalPolicy);
    }

    public static ScrollbarAble createScrollBar(int orientation, int value, int visible, int minimum, int maximum) {
        // Only under Java 2 is the Swing scrollbar tried.
        if (Config.isJava2()) {
            try {
                return new ScrollBar2(orientation, value, visible, minimum, maximum);
            } catch (Exception e) {
                // Swing refuses some ranges that the AWT scrollbar adjusts.
            }
        }
        // Reached without Java 2, or when the Swing scrollbar threw, with the same arguments
        // passed to the AWT one.
        return new ScrollBar1(orientation, value, visible, minimum, maximum);
    }

    public static TabbedPaneAble createTabbedPane() {
        // A Swing tabbed pane under Java 2, otherwise the AWT-based TabbedPanel.
        if (Config.isJava2()) {
            return new TabbedPanel2();
        }
        return new TabbedPanel();
    }

    public static ListAble createList(int rows, boolean multipleMode) {
        // Always the AWT-based List1, whichever toolkit is in use.
        return new List1(rows, multipleMode);
    }

    /**
     * The list frames by listener: each listener has one window, which shows its latest list.
     */
    protected static Hashtable listFrames = new Hashtable();

    /**
     * Changes of the list's selection are sent to the listener. parent may be null.
     */
    public static ListFrameAble createListFrame(Frame parent, ListAble list, ActionListener listener) {
        // Frames are keyed by listener, so a later call with the same listener shows the new list
        // in the existing window, and its parent argument is then ignored.
        ListFrame1 frame = (ListFrame1) listFrames.get(listener);
        if (frame == null) {
            frame = new ListFrame1(parent, listener);
            listFrames.put(listener, frame);
        }
        frame.setList(list);
        return frame;
    }

    public static MenuBarAble createMenuBar() {
        return new MenuBar2();
    }

    public static MenuAble createMenu(String label) {
        return new Menu2(label);
    }

    public static MenuItemAble createMenuItem(String label) {
        return new MenuItem2(label);
    }

    /**
     * An activity indicator of width by height pixels, still until setActive(true).
     */
    public static IndicatorAble createIndicator(int width, int height) {
        return new Indicator2(width, height);
    }

    public static IndicatorAble createProgressBar() {
        return new Indicator2();
    }

    public static Container createDoubleBufferedPanel() {
        // The true argument makes the panel double buffered.
        JPanel panel = new JPanel(true);
        panel.setBackground(DEFAULT_BACK_COLOR);
        return panel;
    }

    /**
     * Gives a Swing component an etched border (true) or none (false).
     */
    public static void setEtchedBorderToComponent(Component component, boolean etched) {
        // Components that are not Swing components are left unchanged.
        if (component instanceof JComponent) {
            ((JComponent) component).setBorder(etched ? BorderFactory.createEtchedBorder() : null);
        }
    }

    /**
     * mode is FILE_DIALOG_LOAD or FILE_DIALOG_SAVE.
     */
    public static FileDialogAble createFileDialog(Frame parent, String title, int mode) {
        return new FileDialog1(parent, title, mode);
    }
}
