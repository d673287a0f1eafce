package com.evdanix.duiba.luntan.constant

/**
 * The solved/unsolved kind of help topics ("fixed type"), as lists filter them and replies send it.
 */
object FixedTypeHelper {

    object FixedTypeDefaults {
        /** No filter: solved and unsolved topics alike. */
        fun defaultType(): Int = 0
    }

    /** The fixed type sent with a reply: the default, as nothing chooses another. */
    fun getFixedType(): Int = FixedTypeDefaults.defaultType()
}
