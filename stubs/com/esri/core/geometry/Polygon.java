// Stand-in for the ArcGIS runtime (a map renderer): an area bounded by its vertices.
package com.esri.core.geometry;

public class Polygon extends MultiPath {
}
