// Stand-in for the customised osmdroid map library (stubs/): no tiles are fetched or drawn;
// the default resource lookup, which only remembers its Context.
package org.osmdroid;

import android.content.Context;

public class DefaultResourceProxyImpl implements ResourceProxy {

    private final Context mContext;

    public DefaultResourceProxyImpl(final Context pContext) {
        mContext = pContext;
    }
}
