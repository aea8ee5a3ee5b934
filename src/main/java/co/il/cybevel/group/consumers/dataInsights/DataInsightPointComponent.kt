/*
 * Custom ConstraintLayout that inflates the point layout and fills its name, value and image views
 * from the XML attributes given where the view is declared.
 */
package co.il.cybevel.group.consumers.dataInsights

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import common.util.format.toFormattedString

import co.il.cybevel.group.consumers.R

class DataInsightPointComponent : ConstraintLayout {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        ViewGroup.inflate(context, R.layout.data_insights_point_componant, this)


        val name = findViewById<TextView>(R.id.name)
        val value = findViewById<TextView>(R.id.value)
        val image = findViewById<ImageView>(R.id.image)

        context.obtainStyledAttributes(
            attrs,
            R.styleable.DataInsightPointsAttr, 0, 0
        ).apply {
            name.text = getString(R.styleable.DataInsightPointsAttr_title)
            // The value attribute must parse as an integer: a missing value leaves the text null,
            // while non-numeric text throws NumberFormatException.
            value.text = getString(R.styleable.DataInsightPointsAttr_value)?.toInt()?.toFormattedString()
            image.background = getDrawable(R.styleable.DataInsightPointsAttr_image)
            // Recycling releases the TypedArray, so it has to come after every read above.
            recycle()
        }

    }
}
