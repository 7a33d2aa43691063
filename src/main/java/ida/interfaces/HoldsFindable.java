package ida.interfaces;

/**
 * A named panel of the search form that can be found, opened and whose components are saved with
 * a query.
 */
public interface HoldsFindable {
}
