/*
 * Lazily walks a view tree depth-first, yielding each view before its descendants via a new
 * collector per child.
 */
package app.views

import android.view.View
import android.view.ViewGroup

class AllViewsCollector(private val rootView: View) {

    fun allViews(): Sequence<View> {
        return sequence {
            yield(this@AllViewsCollector.rootView)

            if (this@AllViewsCollector.rootView is ViewGroup) {
                val views = sequence {
                    val count = this@AllViewsCollector.rootView.childCount
                    // Children are read as the sequence is consumed, so hierarchy changes
                    // mid-iteration affect the result.
                    for (i in 0..<count) {
                        yield(this@AllViewsCollector.rootView.getChildAt(i))
                    }
                }

                for (child in views) {
                    yieldAll(AllViewsCollector(child).allViews())
                }
            }
        }
    }

}
