/*
 * Holds one bank's ID and names plus a table of buy and sell rates for six currency slots, and
 * builds two identically styled TextViews labelled with its name, sized from the activity's screen
 * width and orientation. The constructor calls makeViews, so the activity must already report
 * screen size and orientation when a Bank is created. makeViews can run again later to restyle the
 * same two views.
 */
package md.point.money;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Bank {
    private String ID;
    private String Name;
    private String ShortName;
    private String NameForSearch;
    private MainActivity activity;
    /**
     * Indexed [currencyId][side]: currencyId 0 to 5, side 0 is buy and 1 is sell; slots never set
     * read 0.
     */
    private float[][] kurs;
    public boolean FullKurs = false;
    private TextView view, viewMap;

    public Bank(MainActivity activity, String ID, String Name, String ShortName, String NameForSearch) {
        this.activity = activity;
        this.ID = ID;
        this.Name = Name;
        this.ShortName = ShortName;
        this.NameForSearch = NameForSearch;
        kurs = new float[6][2];

        makeViews();

    }

    public void makeViews() {
        // Row height in pixels, 3.3 times screen width over getDelitel() in portrait and 1.3 times
        // in landscape; width 1080 and getDelitel() 33 give a portrait V of 108, so padding is 18
        // left and 21 right.
        int V;
        if (activity.isPortrait()) V = (int) (activity.getScreenWidth() * 3.3 / activity.getDelitel());
        else V = (int) (activity.getScreenWidth() * 1.3 / activity.getDelitel());

        // An existing view is reused, so a second call restyles the view already placed in a
        // layout rather than making a new one.
        if (view == null) view = new TextView(activity);
        view.setText(" " + Name);
        view.setGravity(Gravity.LEFT);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, V));
        view.setBackgroundResource(R.drawable.background_options_back);
        if (activity.isPortrait()) view.setTextSize(TypedValue.COMPLEX_UNIT_PX, (activity.MakeSize(V * 0.3)));
        else view.setTextSize(TypedValue.COMPLEX_UNIT_PX, (activity.MakeSize(V * 0.5)));
        view.setTextColor(Color.rgb(71, 77, 89));
        view.setPadding(V / 6, 0, V / 5, 0);
        view.setTypeface(MainActivity.Arial);

        // A separate copy, because an Android view can have only one parent; this one can go into
        // a different container from view.
        if (viewMap == null) viewMap = new TextView(activity);
        viewMap.setText(" " + Name);
        viewMap.setGravity(Gravity.LEFT);
        viewMap.setGravity(Gravity.CENTER_VERTICAL);
        viewMap.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, V));
        viewMap.setBackgroundResource(R.drawable.background_options_back);
        if (activity.isPortrait()) viewMap.setTextSize(TypedValue.COMPLEX_UNIT_PX, (activity.MakeSize(V * 0.3)));
        else viewMap.setTextSize(TypedValue.COMPLEX_UNIT_PX, (activity.MakeSize(V * 0.5)));
        viewMap.setTextColor(Color.rgb(71, 77, 89));
        viewMap.setPadding(V / 6, 0, V / 5, 0);
        viewMap.setTypeface(MainActivity.Arial);
    }

    public TextView getView() {
        return view;
    }

    public TextView getViewMap() {
        return viewMap;
    }

    public void setKurs(int currencyId, float buy, float sell) {
        kurs[currencyId][0] = buy;
        kurs[currencyId][1] = sell;
    }

    /**
     * buy is an index, not a flag: 0 returns the buy rate and 1 the sell rate.
     */
    public float getKurs(int currencyId, int buy) {
        return kurs[currencyId][buy];
    }

    public String getName() {
        return Name;
    }

    public String getShortName() {
        return ShortName;
    }

    public String getNameForSearch() {
        return NameForSearch;
    }

    public String getID() {
        return ID;
    }

}
