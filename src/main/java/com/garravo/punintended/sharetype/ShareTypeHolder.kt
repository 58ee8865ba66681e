package com.garravo.punintended.sharetype

// Share type used when none is given and no "always share as" preference is stored.
object ShareTypeHolder {
    /**
     * Text is used when neither caller nor preference picks a type.
     */
    val contentType : ShareType = ShareType.TEXT
}
