// Stand-in for the customised osmdroid map library (stubs/): no tiles are fetched or drawn;
// an item with the extra texts the map bubble shows (address, phone, site, description) and
// the typeface they are shown in.
package org.osmdroid.bonuspack.overlays;

import android.content.Context;
import android.graphics.Typeface;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.OverlayItem;

public class ExtendedOverlayItem extends OverlayItem {

    private String mAddress;
    private String mSubDescription;
    private String mSubDescription2;
    private String mMoreInfo;
    private Typeface mTypeface;

    /**
     * The snippet is the usual OverlayItem description; the phone is the first sub-description
     * (setSubDescription replaces it). The context is not needed here.
     */
    public ExtendedOverlayItem(final String aTitle, final String aSnippet, final String aAddress,
            final String aPhone, final GeoPoint aGeoPoint, final Context context) {
        super(aTitle, aSnippet, aGeoPoint);
        mAddress = aAddress;
        mSubDescription = aPhone;
    }

    public String getAddress() {
        return mAddress;
    }

    /** Shown on the bubble's phone button. */
    public String getSubDescription() {
        return mSubDescription;
    }

    public void setSubDescription(final String aSubDescription) {
        mSubDescription = aSubDescription;
    }

    /** Shown on the bubble's site button. */
    public String getSubDescription2() {
        return mSubDescription2;
    }

    public void setSubDescription2(final String aSubDescription2) {
        mSubDescription2 = aSubDescription2;
    }

    /** Shown as the bubble's description. */
    public String getMoreInfo() {
        return mMoreInfo;
    }

    public void setMoreInfo(final String aMoreInfo) {
        mMoreInfo = aMoreInfo;
    }

    public Typeface getTypeface() {
        return mTypeface;
    }

    public void setTypeface(final Typeface aTypeface) {
        mTypeface = aTypeface;
    }
}
