/*
 * Declares an empty, stateless generic class marked as Java-serializable.
 */
package poster;

import java.io.Serializable;

public final class Box<T> implements Serializable {
}
