/*
 * Share formats; getAlwaysShareAs turns stored preference strings into these via valueOf.
 */
package com.garravo.punintended.sharetype

enum class ShareType(label: String) {
    IMAGE("IMAGE"), TEXT("TEXT")
}
