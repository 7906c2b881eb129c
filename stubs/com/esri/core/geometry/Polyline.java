// Stand-in for the ArcGIS runtime (a map renderer): a line through its vertices.
package com.esri.core.geometry;

public class Polyline extends MultiPath {
}
