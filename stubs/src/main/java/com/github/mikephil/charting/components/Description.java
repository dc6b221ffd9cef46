// Stand-in for MPAndroidChart's Description (v3.0.x API): the chart's description text; it has no text
// here, so nothing is drawn for it.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
