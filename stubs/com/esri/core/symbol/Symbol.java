// Stand-in for the ArcGIS runtime (a map renderer): how a graphic would be drawn; kept, never drawn.
package com.esri.core.symbol;

public abstract class Symbol {
}
