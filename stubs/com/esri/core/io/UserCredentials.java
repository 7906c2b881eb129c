// Stand-in for the ArcGIS runtime (a map renderer): credentials of a map service; none are used here.
package com.esri.core.io;

public class UserCredentials {
}
