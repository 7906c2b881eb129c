// Stand-in for the ArcGIS runtime (a map renderer): the base of the geometries the app builds and keeps.
package com.esri.core.geometry;

public abstract class Geometry {
}
