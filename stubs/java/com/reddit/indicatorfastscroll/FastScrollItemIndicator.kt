// Stand-in for com.reddit.indicatorfastscroll (not served by any registry): the indicator a list item is shown under.
package com.reddit.indicatorfastscroll

sealed class FastScrollItemIndicator {
    data class Text(val text: String) : FastScrollItemIndicator()
}
