package app.inject;

/**
 * Declares no members of its own beyond what it extends.
 */
public interface InjectableProvider<T> extends x8.a_2<T> {

}
