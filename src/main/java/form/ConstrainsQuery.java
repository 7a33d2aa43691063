package form;

import model.Settings;
import model.vector.QueryVector;

/**
 * A form element that turns the user's input into query constraints.
 */
public interface ConstrainsQuery {

  /**
   * The constraints the user's current input asks for; an empty QueryVector adds none.
   */
  public QueryVector getConstraints() throws MeaninglessQueryException;

  /**
   * Resets the input so that it constrains nothing.
   */
  public void clear();

  /**
   * The constraints built afterwards are meant for the observations already in the list.
   */
  public void setModeObsInList();

  /**
   * The input as it stands, named after the element; null when the element is not saved.
   */
  public Settings getState();

  /**
   * Restores the input from what getState gave.
   */
  public void setState(Settings settings);

  public boolean getSaveRestoreNeeded();
}
