/*
 * Holds the canonical names of two classes, computed once.
 */
package app.util

import types.FirstClass
import types.SecondClass

object ClassNames {

    val firstName = FirstClass::class.java.canonicalName as String
    val secondName = SecondClass::class.java.canonicalName as String
}
