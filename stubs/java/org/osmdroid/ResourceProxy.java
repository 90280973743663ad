// Stand-in for the customised osmdroid map library (stubs/): no tiles are fetched or drawn;
// the resource lookup the map classes take as a parameter (nothing is looked up here).
package org.osmdroid;

public interface ResourceProxy {

    /** Names of the library's own strings (only a couple; none is read). */
    enum string {
        unknown, mapnik
    }
}
