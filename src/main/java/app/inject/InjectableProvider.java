/*
 * Marker subtype of javax.inject.Provider that adds no members of its own.
 */
package app.inject;

public interface InjectableProvider<T> extends javax.inject.Provider<T> {

}
