/*
 * Stand-in for Anko's coroutine listeners (anko-sdk25-coroutines, not served by any registry):
 * onClick runs the handler on the main thread when the view is clicked.
 */
package org.jetbrains.anko.sdk25.coroutines

import android.view.View

fun View.onClick(handler: (v: View?) -> Unit) {
    // Unlike Anko, which launches the handler in a coroutine, this stub calls it directly.
    setOnClickListener { v -> handler(v) }
}
