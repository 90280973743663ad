package md.point.money;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.LocationListener;
import android.text.InputType;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class MainActivity extends BetterActivity implements LocationListener {

    /**
     * UI-elements
     */
    private TextView screen_text;
    private ImageView top_bar;
    private ImageView bottom_bar;
    private ImageView arrow_left;
    private TextView[] textview_kurs;
    private TextView[] textview_trend;
    private TextView[] textview_pokupaet;
    private TextView[] textview_prodaet;
    private TextView text_best;
    private TextView Text_About;
    private TextView Text_Simpals;
    private TextView Buy_BankName;
    private TextView Sell_BankName;
    private TextView Buy_Text;
    private TextView Sell_Text;
    private TextView Buy_po;
    private TextView Sell_po;
    private TextView Buy_Value;
    private TextView Sell_Value;
    private TextView Loader_Kurs;
    private RelativeLayout layout_keyboard;
    private RelativeLayout layout_kurs;
    private RelativeLayout layout_trend;
    private RelativeLayout layout_pokupaet;
    private RelativeLayout layout_prodaet;
    private Drawable[] flags1;
    private Drawable[] flags2;
    private Button btn_dropdown_banks;
    private EditText[] edittext_currency;
    private ScrollView scroll_banks;

    private RelativeLayout layout_best;
    private ImageView icon_map;
    private ImageView icon_calc;
    private ImageView icon_tools;
    private TextView Text_NoInternet;

    private int dropDownHeight;
    /**
     * This is an index into edittext_currency, from 0 to 5.
     */
    private int CurrencyChosen; //to track chosen currency
    /**
     * This is an index into flags2 for the best-rate texts, from 0 to 5.
     */
    private int nonLeuCurrencyChosen;
    /**
     * This is in pixels. LayoutMake sets it from the bottom-bar image's ratio before anything that
     * uses it.
     */
    private int bottom_bar_height;
    private boolean Portrait; //to track orientation
    private boolean KeyboardShown;// whether the keyboard is shown in portrait
    //to track length, width and proportia of the screen
    private int ScreenWidth;
    private int ScreenHeight;
    /**
     * This is compared with 1.6 and 1.34 to pick the bar images and some sizes.
     */
    private float proportia;
    /**
     * This is in pixels. It is often cast to int, so fractions are dropped.
     */
    private float Otstup; //otstup between elements
    /**
     * This is capped at 18 by LayoutMake.
     */
    private int EditLength; // length in chars of EditText fields

    // fonts
    static Typeface Gotham_MD_Med;
    static Typeface Gotham_MD_Bold;
    static Typeface SkolarCyrillic_BoldItalic;
    static Typeface Arial;
    static Typeface ArialBold;
    private TextView Loader_Kurs_Text;
    private float Rate;
    private String language;

    // lays out the views according to screen size, orientation and aspect ratio
    private void LayoutMake() {

        //****LOGO & SKOLAR TEXT***,****************************************************************

        RelativeLayout.LayoutParams params;

        // All sizes below are in pixels and come from ScreenWidth, ScreenHeight, proportia and
        // Otstup, so those fields and every view must be set before this runs. proportia picks one
        // of three bands (above 1.6, above 1.34, the rest), and each band has its own portrait
        // bottom-bar drawable.
        if (proportia > 1.6)
        {
            if (Portrait) {
                // Portrait top bar height is 3.5/24 of the width: 1080 px wide gives 157 px, and
                // the text is sized from 60% of that.
                params = new RelativeLayout.LayoutParams(ScreenWidth, (int) (3.5 * ScreenWidth / 24));
                top_bar.setLayoutParams(params);
                top_bar.setVisibility(View.VISIBLE);
                params = new RelativeLayout.LayoutParams(ScreenWidth, (int) (3.5 * ScreenWidth / 24));
                screen_text.setLayoutParams(params);
                screen_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize(3.5 * ScreenWidth / 24 * 0.6));
                screen_text.setVisibility(View.VISIBLE);
                // bottom bar
                Bitmap tempBmp = BitmapFactory.decodeResource(getResources(), R.drawable.bottom_bar_1_66);
                bottom_bar.setBackgroundResource(R.drawable.bottom_bar_1_66);
                // The bitmap is decoded only to read its size. The bar is scaled to full screen
                // width with the image's aspect ratio kept, and the multiply comes before the
                // integer divide so the result isn't cut to zero: a 720x120 image on a 1080 px
                // wide screen gives 120*1080/720 = 180 px.
                bottom_bar_height = tempBmp.getHeight() * ScreenWidth / tempBmp.getWidth();
            } else {
                // Landscape bars are sized from the height, 2.3/24 of it, and the text from 2.5/24
                // of the width times 0.4.
                params = new RelativeLayout.LayoutParams(ScreenWidth, (int) (2.3 * ScreenHeight / 24));
                top_bar.setLayoutParams(params);
                top_bar.setVisibility(View.VISIBLE);
                // In landscape top_bar and screen_text share this one params object, so changing
                // it later would move both views.
                screen_text.setLayoutParams(params);
                screen_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize((2.5 * ScreenWidth / 24 * 0.4)));
                screen_text.setVisibility(View.VISIBLE);
                //bottom bar
                Bitmap tempBmp = BitmapFactory.decodeResource(getResources(), R.drawable.bottom_bar_landscape);
                bottom_bar.setBackgroundResource(R.drawable.bottom_bar_landscape);
                bottom_bar_height = tempBmp.getHeight() * ScreenWidth / tempBmp.getWidth();
            }
        } else if (proportia > 1.34) {
            if (Portrait) {
                params = new RelativeLayout.LayoutParams(ScreenWidth, (int) (3.5 * ScreenWidth / 24));
                top_bar.setLayoutParams(params);
                top_bar.setVisibility(View.VISIBLE);
                params = new RelativeLayout.LayoutParams(ScreenWidth, (int) (3.5 * ScreenWidth / 24));
                screen_text.setLayoutParams(params);
                screen_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize((3.5 * ScreenWidth / 24 * 0.6)));
                screen_text.setVisibility(View.VISIBLE);
                //bottom bar
                Bitmap tempBmp = BitmapFactory.decodeResource(getResources(), R.drawable.bottom_bar_1_6);
                bottom_bar.setBackgroundResource(R.drawable.bottom_bar_1_6);
                bottom_bar_height = tempBmp.getHeight() * ScreenWidth / tempBmp.getWidth();
            } else {
                params = new RelativeLayout.LayoutParams(ScreenWidth, (int) (2.3 * ScreenHeight / 24));
                top_bar.setLayoutParams(params);
                top_bar.setVisibility(View.VISIBLE);
                screen_text.setLayoutParams(params);
                screen_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize((2.5 * ScreenWidth / 24 * 0.4)));
                screen_text.setVisibility(View.VISIBLE);
                //bottom bar
                Bitmap tempBmp = BitmapFactory.decodeResource(getResources(), R.drawable.bottom_bar_landscape);
                bottom_bar.setBackgroundResource(R.drawable.bottom_bar_landscape);
                bottom_bar_height = tempBmp.getHeight() * ScreenWidth / tempBmp.getWidth();
            }
        } else {
            if (Portrait) {
                params = new RelativeLayout.LayoutParams(ScreenWidth, (int) (2.5 * ScreenWidth / 24));
                top_bar.setLayoutParams(params);
                top_bar.setVisibility(View.VISIBLE);
                params = new RelativeLayout.LayoutParams(ScreenWidth, (int) (2.5 * ScreenWidth / 24));
                screen_text.setLayoutParams(params);
                screen_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize((2.5 * ScreenWidth / 24 * 0.6)));
                screen_text.setVisibility(View.VISIBLE);
                //bottom bar
                Bitmap tempBmp = BitmapFactory.decodeResource(getResources(), R.drawable.bottom_bar_1_33);
                bottom_bar.setBackgroundResource(R.drawable.bottom_bar_1_33);
                bottom_bar_height = tempBmp.getHeight() * ScreenWidth / tempBmp.getWidth();
            } else {
                params = new RelativeLayout.LayoutParams(ScreenWidth, (int) (2.3 * ScreenHeight / 24));
                top_bar.setLayoutParams(params);
                top_bar.setVisibility(View.VISIBLE);
                screen_text.setLayoutParams(params);
                screen_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize((2.5 * ScreenWidth / 24 * 0.4)));
                screen_text.setVisibility(View.VISIBLE);
                //bottom bar
                Bitmap tempBmp = BitmapFactory.decodeResource(getResources(), R.drawable.bottom_bar_landscape);
                bottom_bar.setBackgroundResource(R.drawable.bottom_bar_landscape);
                bottom_bar_height = tempBmp.getHeight() * ScreenWidth / tempBmp.getWidth();
            }
        }
        // BOTTOM BAR
        // here we set height of the bar

        params = new RelativeLayout.LayoutParams(ScreenWidth, bottom_bar_height);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottom_bar.setLayoutParams(params);

        //********************************
        // BUTTON "ALL BANKS"
        //*******************************

        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dropDownHeight);
        params.setMargins((int) Otstup, (int) Otstup, (int) Otstup, 0);
        btn_dropdown_banks.setLayoutParams(params);
        // dropdown icon
        Drawable tempDrw = getResources().getDrawable(R.drawable.arrow_down);
        // setCompoundDrawables draws with the bounds already on the drawable, so the bounds must
        // be set first. The height is a quarter of the button and the width is 1.2631 times that.
        // dropDownHeight/4 is an integer division: 120 gives 30 px high and 37 px wide.
        tempDrw.setBounds(0, 0, (int) ((dropDownHeight / 4) * 1.2631), dropDownHeight / 4);
        btn_dropdown_banks.setCompoundDrawables(null, null, tempDrw, null);

        if (Portrait) btn_dropdown_banks.setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize(dropDownHeight * 0.3));
        else btn_dropdown_banks.setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize(dropDownHeight * 0.5));
        btn_dropdown_banks.setPadding(dropDownHeight / 6, 0, dropDownHeight / 5, 0);


        // scroll view with the list of all banks

        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // The bottom margin is only 2/3 of the bar height, so the list's lower edge sits over the
        // top part of the bar.
        params.setMargins((int) Otstup, 0, (int) Otstup, bottom_bar_height * 2 / 3);
        params.addRule(RelativeLayout.BELOW, btn_dropdown_banks.getId());
        scroll_banks.setLayoutParams(params);


        //******************************
        // EDITTEXTS
        //******************************

        //main elements heights
        int EditHeight;
        // Six field rows share 11/24 of the width in portrait, or of the height in landscape split
        // by 7. For example, 1080 px wide gives 11*1080/24/6 = 82 px per field.
        if (Portrait) {
            EditHeight = (int) (11 * ScreenWidth / 24F / 6F);
        } else {
            EditHeight = (int) (11 * ScreenHeight / 24F / 7F);
        }

        // keyboard's buttons size
        int ButtonSize = (int) ((6 * EditHeight + Otstup * 5 - 3.75 * Otstup) / 4);
        // width of the rate columns
        int KursWidth;
        // In portrait a rate column is one and a half buttons plus 1.5*Otstup wide (126 and 10
        // give 204 px). In landscape it is 4/24 of the height.
        if (Portrait) KursWidth = (int) (1.5 * ButtonSize + 1.5 * Otstup);
        else KursWidth = (int) (4 * ScreenHeight / 24F);

        // first editext

        params = new RelativeLayout.LayoutParams((int) (ScreenWidth - 6 * Otstup - 9 * ScreenWidth / 24F), EditHeight);
        params.addRule(RelativeLayout.BELOW, btn_dropdown_banks.getId());
        if (Portrait) {
            params.setMargins((int) Otstup, (int) Otstup, 0, 0);
        } else {
            // In landscape the fields start after two rate columns and their gaps, which matches
            // where layout_kurs and layout_trend are placed below.
            params.setMargins((int) (KursWidth * 2 + 3 * Otstup), (int) Otstup, (int) (5 * Otstup + 5 * EditHeight), 0);
        }

        // Flags
        flags1[0].setBounds(0, 0, (int) (EditHeight * 0.55 * 1.40351), (int) (EditHeight * 0.55));
        flags2[0].setBounds(0, 0, (int) (EditHeight * 0.75 * 1.40351), (int) (EditHeight * 0.75));

        // This is the number of characters that fit, taking one character as half a field height
        // wide: 615 / 41 gives 15. It is capped at 18 on wide screens.
        EditLength = (int) ((ScreenWidth - 6 * Otstup - 9 * ScreenWidth / 24F) / (EditHeight * 0.5));
        if (EditLength>18) EditLength=18;
        Log.i("Converter", "EditLength: " + EditLength);

        edittext_currency[0].setCompoundDrawables(flags1[0], null, null, null);
        edittext_currency[0].setLayoutParams(params);
        edittext_currency[0].setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize(EditHeight * 0.65));
        edittext_currency[0].setPadding(EditHeight / 4, 0, EditHeight / 4, 0);

        // other editTexts

        for (int i = 1; i < 6; i++) {
            params = new RelativeLayout.LayoutParams((int) (ScreenWidth - 6 * Otstup - 9 * ScreenWidth / 24F), EditHeight);
            params.addRule(RelativeLayout.BELOW, edittext_currency[i - 1].getId());
            if (Portrait) {
                params.setMargins((int) Otstup, (int) Otstup, 0, 0);
            } else {
                params.setMargins((int) (KursWidth * 2 + 3 * Otstup), (int) Otstup, (int) (5 * Otstup + 5 * EditHeight), 0);
            }

            edittext_currency[i].setLayoutParams(params);
            edittext_currency[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize(EditHeight * 0.65));
            // Flags
            flags1[i].setBounds(0, 0, (int) (EditHeight * 0.5 * 1.40351), (int) (EditHeight * 0.55));
            flags2[i].setBounds(0, 0, (int) (EditHeight * 0.75 * 1.40351), (int) (EditHeight * 0.75));

            edittext_currency[i].setCompoundDrawables(flags1[i], null, null, null);

            edittext_currency[i].setPadding(EditHeight / 4, 0, EditHeight / 4, 0);
        }

        // CurrencyChosen must be a valid index from 0 to 5, or this throws.
        edittext_currency[CurrencyChosen].setSelected(true);

        //*******************************
        //KURSES FOR SCREEN TEXTS
        //*******************************
        params = new RelativeLayout.LayoutParams(KursWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, btn_dropdown_banks.getId());
        if (Portrait) {
            params.addRule(RelativeLayout.RIGHT_OF, edittext_currency[0].getId());
            params.setMargins((int) Otstup, (int) (Otstup + 1), 0, 0);
        } else {
            params.setMargins((int) Otstup, (int) (Otstup + 1), 0, 0);
        }
        layout_kurs.setLayoutParams(params);

        params = new RelativeLayout.LayoutParams(KursWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, btn_dropdown_banks.getId());
        if (Portrait) {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.setMargins(0, (int) (Otstup + 1), (int) Otstup, 0);
        } else {
            params.setMargins((int) (KursWidth + Otstup * 2), (int) (Otstup + 1), 0, 0);
        }

        layout_trend.setLayoutParams(params);

        params = new RelativeLayout.LayoutParams(KursWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, btn_dropdown_banks.getId());
        if (Portrait) {
            params.addRule(RelativeLayout.RIGHT_OF, edittext_currency[0].getId());
            params.setMargins((int) Otstup, (int) (Otstup + 1), 0, 0);
        } else {
            params.setMargins((int) Otstup, (int) (Otstup + 1), 0, 0);
        }
        layout_pokupaet.setLayoutParams(params);

        params = new RelativeLayout.LayoutParams(KursWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, btn_dropdown_banks.getId());
        if (Portrait) {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.setMargins(0, (int) (Otstup + 1), (int) Otstup, 0);
        } else {
            params.setMargins((int) (KursWidth + Otstup * 2), (int) (Otstup + 1), 0, 0);
        }

        layout_prodaet.setLayoutParams(params);

        // Row 0 of each column has no top margin, a slightly smaller text size and is set to
        // ArialBold further down. The other rows keep an Otstup gap so they line up with the
        // fields beside them.
        params = new RelativeLayout.LayoutParams((int) (KursWidth * 0.9), EditHeight);
        params.addRule(RelativeLayout.BELOW, btn_dropdown_banks.getId());
        params.setMargins(0, 0, 0, 0);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        textview_kurs[0].setLayoutParams(params);
        textview_kurs[0].setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize(EditHeight * 0.6));

        // other currencies
        for (int i = 1; i < 6; i++) {
            params = new RelativeLayout.LayoutParams((int) (KursWidth * 0.9), EditHeight);
            params.addRule(RelativeLayout.BELOW, textview_kurs[i - 1].getId());
            params.setMargins(0, (int) Otstup, 0, 0);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            textview_kurs[i].setLayoutParams(params);
            textview_kurs[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize(EditHeight * 0.65));
        }

        params = new RelativeLayout.LayoutParams((int) (KursWidth * 0.9), EditHeight);
        params.addRule(RelativeLayout.BELOW, btn_dropdown_banks.getId());
        params.setMargins(0, 0, 0, 0);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        textview_trend[0].setLayoutParams(params);
        textview_trend[0].setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize(EditHeight * 0.6));
        // other currencies
        for (int i = 1; i < 6; i++) {
            params = new RelativeLayout.LayoutParams((int) (KursWidth * 0.9), EditHeight);
            params.addRule(RelativeLayout.BELOW, textview_trend[i - 1].getId());
            params.setMargins(0, (int) Otstup, 0, 0);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            textview_trend[i].setLayoutParams(params);
            textview_trend[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize(EditHeight * 0.55));
        }

        params = new RelativeLayout.LayoutParams((int) (KursWidth * 0.9), EditHeight);
        params.addRule(RelativeLayout.BELOW, btn_dropdown_banks.getId());
        params.setMargins(0, 0, 0, 0);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        textview_pokupaet[0].setLayoutParams(params);
        textview_pokupaet[0].setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize(EditHeight * 0.45));
        // other currencies
        for (int i = 1; i < 6; i++) {
            params = new RelativeLayout.LayoutParams((int) (KursWidth * 0.9), EditHeight);
            params.addRule(RelativeLayout.BELOW, textview_pokupaet[i - 1].getId());
            params.setMargins(0, (int) Otstup, 0, 0);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            textview_pokupaet[i].setLayoutParams(params);
            textview_pokupaet[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize(EditHeight * 0.65));
        }

        params = new RelativeLayout.LayoutParams((int) (KursWidth * 0.9), EditHeight);
        params.addRule(RelativeLayout.BELOW, btn_dropdown_banks.getId());
        params.setMargins(0, 0, 0, 0);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        textview_prodaet[0].setLayoutParams(params);
        textview_prodaet[0].setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize(EditHeight * 0.45));
        // other currencies
        for (int i = 1; i < 6; i++) {
            params = new RelativeLayout.LayoutParams((int) (KursWidth * 0.9), EditHeight);
            params.addRule(RelativeLayout.BELOW, textview_prodaet[i - 1].getId());
            params.setMargins(0, (int) Otstup, 0, 0);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            textview_prodaet[i].setLayoutParams(params);
            textview_prodaet[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize(EditHeight * 0.65));
        }


        //**********************************
        // Arrow pointing at keyboard
        //**********************************

        params = new RelativeLayout.LayoutParams((int) (EditHeight * 0.52055), EditHeight);
        params.addRule(RelativeLayout.LEFT_OF, layout_keyboard.getId());
        params.addRule(RelativeLayout.ALIGN_TOP, edittext_currency[1].getId());
        params.setMargins(0, 0, 0, 0);
        arrow_left.setLayoutParams(params);

        //*********************************
        // KEYBOARD
        //*********************************

        params = new RelativeLayout.LayoutParams((int) (ButtonSize * 3 + Otstup * 3), (int) (Otstup * 5 + EditHeight * 6));
        params.addRule(RelativeLayout.BELOW, btn_dropdown_banks.getId());
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.setMargins(0, (int) Otstup, (int) Otstup, 0);
        layout_keyboard.setLayoutParams(params);
        // In portrait the keyboard and arrow follow KeyboardShown. In landscape they are always
        // visible.
        if (Portrait) {
            if (KeyboardShown) {
                layout_keyboard.setVisibility(View.VISIBLE);
                arrow_left.setVisibility(View.VISIBLE);
            } else {
                layout_keyboard.setVisibility(View.GONE);
                arrow_left.setVisibility(View.GONE);
            }
        } else {
            layout_keyboard.setVisibility(View.VISIBLE);
            arrow_left.setVisibility(View.VISIBLE);
        }
        // The keypad is a 4x3 grid: 1 2 3, 4 5 6, 7 8 9, then backspace 0 point. Each button is
        // placed RIGHT_OF the previous one in its row and BELOW the one above it. First-column
        // buttons have no RIGHT_OF, so they stay at the left edge. The ids must exist inside
        // layout_keyboard, or findViewById returns null.
        Button tempBtn = (Button) layout_keyboard.findViewById(R.id.btn_1);
        params = new RelativeLayout.LayoutParams(ButtonSize, ButtonSize);
        params.setMargins((int) (0.75 * Otstup), (int) (0.75 * Otstup), 0, 0);
        tempBtn.setLayoutParams(params);

        Button tempBtn1 = (Button) layout_keyboard.findViewById(R.id.btn_2);
        params = new RelativeLayout.LayoutParams(ButtonSize, ButtonSize);
        params.addRule(RelativeLayout.RIGHT_OF, R.id.btn_1);
        params.setMargins((int) (0.75 * Otstup), (int) (0.75 * Otstup), 0, 0);
        tempBtn1.setLayoutParams(params);

        Button tempBtn2 = (Button) layout_keyboard.findViewById(R.id.btn_3);
        params = new RelativeLayout.LayoutParams(ButtonSize, ButtonSize);
        params.addRule(RelativeLayout.RIGHT_OF, R.id.btn_2);
        params.setMargins((int) (0.75 * Otstup), (int) (0.75 * Otstup), 0, 0);
        tempBtn2.setLayoutParams(params);

        Button tempBtn3 = (Button) layout_keyboard.findViewById(R.id.btn_4);
        params = new RelativeLayout.LayoutParams(ButtonSize, ButtonSize);
        params.addRule(RelativeLayout.BELOW, R.id.btn_1);
        params.setMargins((int) (0.75 * Otstup), (int) (0.75 * Otstup), 0, 0);
        tempBtn3.setLayoutParams(params);

        Button tempBtn4 = (Button) layout_keyboard.findViewById(R.id.btn_5);
        params = new RelativeLayout.LayoutParams(ButtonSize, ButtonSize);
        params.addRule(RelativeLayout.RIGHT_OF, R.id.btn_4);
        params.addRule(RelativeLayout.BELOW, R.id.btn_2);
        params.setMargins((int) (0.75 * Otstup), (int) (0.75 * Otstup), 0, 0);
        tempBtn4.setLayoutParams(params);

        Button tempBtn5 = (Button) layout_keyboard.findViewById(R.id.btn_6);
        params = new RelativeLayout.LayoutParams(ButtonSize, ButtonSize);
        params.addRule(RelativeLayout.RIGHT_OF, R.id.btn_5);
        params.addRule(RelativeLayout.BELOW, R.id.btn_3);
        params.setMargins((int) (0.75 * Otstup), (int) (0.75 * Otstup), 0, 0);
        tempBtn5.setLayoutParams(params);

        Button tempBtn6 = (Button) layout_keyboard.findViewById(R.id.btn_7);
        params = new RelativeLayout.LayoutParams(ButtonSize, ButtonSize);
        params.addRule(RelativeLayout.BELOW, R.id.btn_4);
        params.setMargins((int) (0.75 * Otstup), (int) (0.75 * Otstup), 0, 0);
        tempBtn6.setLayoutParams(params);

        Button tempBtn7 = (Button) layout_keyboard.findViewById(R.id.btn_8);
        params = new RelativeLayout.LayoutParams(ButtonSize, ButtonSize);
        params.addRule(RelativeLayout.RIGHT_OF, R.id.btn_7);
        params.addRule(RelativeLayout.BELOW, R.id.btn_5);
        params.setMargins((int) (0.75 * Otstup), (int) (0.75 * Otstup), 0, 0);
        tempBtn7.setLayoutParams(params);

        Button tempBtn8 = (Button) layout_keyboard.findViewById(R.id.btn_9);
        params = new RelativeLayout.LayoutParams(ButtonSize, ButtonSize);
        params.addRule(RelativeLayout.RIGHT_OF, R.id.btn_8);
        params.addRule(RelativeLayout.BELOW, R.id.btn_6);
        params.setMargins((int) (0.75 * Otstup), (int) (0.75 * Otstup), 0, 0);
        tempBtn8.setLayoutParams(params);

        Button tempBtn9 = (Button) layout_keyboard.findViewById(R.id.btn_backspace);
        params = new RelativeLayout.LayoutParams(ButtonSize, ButtonSize);
        params.addRule(RelativeLayout.BELOW, R.id.btn_7);
        params.setMargins((int) (0.75 * Otstup), (int) (0.75 * Otstup), 0, 0);
        tempBtn9.setLayoutParams(params);

        Button tempBtn10 = (Button) layout_keyboard.findViewById(R.id.btn_0);
        params = new RelativeLayout.LayoutParams(ButtonSize, ButtonSize);
        params.addRule(RelativeLayout.RIGHT_OF, R.id.btn_backspace);
        params.addRule(RelativeLayout.BELOW, R.id.btn_8);
        params.setMargins((int) (0.75 * Otstup), (int) (0.75 * Otstup), 0, 0);
        tempBtn10.setLayoutParams(params);

        Button tempBtn11 = (Button) layout_keyboard.findViewById(R.id.btn_point);
        params = new RelativeLayout.LayoutParams(ButtonSize, ButtonSize);
        params.addRule(RelativeLayout.RIGHT_OF, R.id.btn_0);
        params.addRule(RelativeLayout.BELOW, R.id.btn_9);
        params.setMargins((int) (0.75 * Otstup), (int) (0.75 * Otstup), 0, 0);
        tempBtn11.setLayoutParams(params);

        //*********************************
        // MAIN (BESTKURS)
        //*********************************


        int BestKursWidth;

        if (Portrait) {
            BestKursWidth = ScreenWidth;
        } else {
            // In landscape the best-rate block gets what is left after four rate columns and two
            // gaps.
            BestKursWidth = (int) (ScreenWidth - (KursWidth * 4 + Otstup * 2));
        }

        // whole layout
        params = new RelativeLayout.LayoutParams(BestKursWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        // This is placed by the edit_ron resource id rather than through the edittext_currency
        // array.
        params.addRule(RelativeLayout.BELOW, R.id.edit_ron);
        if (Portrait) {
            params.setMargins((int) Otstup, (int) Otstup, (int) Otstup, (int) (0.9 * bottom_bar_height));
        } else {
            params.setMargins((int) (KursWidth * 2 + Otstup), (int) Otstup, (int) Otstup, (int) (0.9 * bottom_bar_height));
        }
        layout_best.setLayoutParams(params);

        // "BEST KURS for...?"
        params = new RelativeLayout.LayoutParams(BestKursWidth, EditHeight);
        params.addRule(RelativeLayout.BELOW, edittext_currency[5].getId());
        if (Portrait) {
            if (proportia > 1.6) {
                params.setMargins((int) (3 * ScreenWidth / 24F), 0, (int) (3 * ScreenWidth / 24F), 0);
            } else {
                params.setMargins((int) (3 * ScreenWidth / 24F), 0, (int) (3 * ScreenWidth / 24F), 0);
            }
        } else {
            params.setMargins((int) (3 * ScreenWidth / 24F), 0, (int) (3 * ScreenWidth / 24F), 0);
        }
        text_best.setLayoutParams(params);
        if (Portrait) {
            text_best.setVisibility(View.VISIBLE);
        } else {
            text_best.setVisibility(View.GONE);
        }

        //BUY

        // BANK NAME
        params = new RelativeLayout.LayoutParams((int) (BestKursWidth * 8 / 24F), (int) (EditHeight * 0.75));
        params.addRule(RelativeLayout.BELOW, text_best.getId());
        Buy_BankName.setLayoutParams(params);
        // The right padding is scaled by Rate, so Rate must be set before this runs.
        Buy_BankName.setPadding((int) (0.75 * EditHeight / 4), 0, (int) (20 * Rate), 0);
        if (Portrait) {
            Buy_BankName.setVisibility(View.VISIBLE);
        } else {
            Buy_BankName.setVisibility(View.GONE);
        }

        // buy text
        params = new RelativeLayout.LayoutParams((int) (BestKursWidth * 7.2 / 24F), (int) (EditHeight * 0.75));
        params.addRule(RelativeLayout.BELOW, text_best.getId());
        params.setMargins((int) (BestKursWidth * 7.8 / 24F), 0, 0, 0);
        Buy_Text.setLayoutParams(params);
        // nonLeuCurrencyChosen indexes flags2, so it must be 0 to 5. Its bounds come from the loop
        // above.
        Buy_Text.setCompoundDrawables(null, null, flags2[nonLeuCurrencyChosen], null);
        if (Portrait) {
            Buy_Text.setVisibility(View.VISIBLE);
        } else {
            Buy_Text.setVisibility(View.GONE);
        }
        // "po" text
        params = new RelativeLayout.LayoutParams((int) (BestKursWidth * 2.3 / 24F), (int) (EditHeight * 0.75));
        params.addRule(RelativeLayout.BELOW, text_best.getId());
        params.setMargins((int) (BestKursWidth * 15.25 / 24F), 0, 0, 0);
        Buy_po.setLayoutParams(params);
        if (Portrait) {
            Buy_po.setVisibility(View.VISIBLE);
        } else {
            Buy_po.setVisibility(View.GONE);
        }

        // KURS
        if (Portrait) {
            params = new RelativeLayout.LayoutParams((int) (BestKursWidth * 6 / 24F), (int) (EditHeight * 0.75));
            params.setMargins((int) (BestKursWidth * 16 / 24F), 0, 0, 0);
        } else {
            params = new RelativeLayout.LayoutParams((int) (BestKursWidth * 6 / 24F), (int) (EditHeight * 0.9));
            // The negative top margin pulls the taller landscape value up by a fifth of a field
            // height.
            params.setMargins((int) (BestKursWidth * 16 / 24F), (int) (-EditHeight * 0.2), 0, 0);
        }
        params.addRule(RelativeLayout.BELOW, text_best.getId());

        Buy_Value.setLayoutParams(params);
        if (Portrait) {
            Buy_Value.setVisibility(View.VISIBLE);
        } else {
            Buy_Value.setVisibility(View.GONE);
        }


        //SELL

        // BANK NAME
        params = new RelativeLayout.LayoutParams((int) (BestKursWidth * 8 / 24F), (int) (EditHeight * 0.75));
        // The sell row hangs below the buy bank name with one Otstup gap. Every sell view uses
        // Buy_BankName as its anchor.
        params.addRule(RelativeLayout.BELOW, Buy_BankName.getId());
        params.setMargins(0, (int) Otstup, 0, 0);
        Sell_BankName.setLayoutParams(params);
        Sell_BankName.setPadding((int) (0.75 * EditHeight / 4), 0, (int) (20 * Rate), 0);
        if (Portrait) {
            Sell_BankName.setVisibility(View.VISIBLE);
        } else {
            Sell_BankName.setVisibility(View.GONE);
        }

        // sell text
        params = new RelativeLayout.LayoutParams((int) (BestKursWidth * 7.2 / 24F), (int) (EditHeight * 0.75));
        params.addRule(RelativeLayout.BELOW, Buy_BankName.getId());
        params.setMargins((int) (BestKursWidth * 7.8 / 24F), (int) Otstup, 0, 0);
        Sell_Text.setLayoutParams(params);
        Sell_Text.setCompoundDrawables(null, null, flags2[nonLeuCurrencyChosen], null);
        if (Portrait) {
            Sell_Text.setVisibility(View.VISIBLE);
        } else {
            Sell_Text.setVisibility(View.GONE);
        }

        // "po" text
        params = new RelativeLayout.LayoutParams((int) (BestKursWidth * 2.3 / 24F), (int) (EditHeight * 0.75));
        params.addRule(RelativeLayout.BELOW, Buy_BankName.getId());
        params.setMargins((int) (BestKursWidth * 15.25 / 24F), (int) Otstup, 0, 0);
        Sell_po.setLayoutParams(params);
        if (Portrait) {
            Sell_po.setVisibility(View.VISIBLE);
        } else {
            Sell_po.setVisibility(View.GONE);
        }

        // KURS
        if (Portrait) {
            params = new RelativeLayout.LayoutParams((int) (BestKursWidth * 6 / 24F), (int) (EditHeight * 0.75));
            // The value is pushed down by 4/10 of a field height in portrait, or 5/10 in
            // landscape. The integer math truncates: 82 gives 32 px.
            params.setMargins((int) (BestKursWidth * 16 / 24F), 4 * EditHeight / 10, 0, 0);
        } else {
            params = new RelativeLayout.LayoutParams((int) (BestKursWidth * 6 / 24F), (int) (EditHeight * 0.9));
            params.setMargins((int) (BestKursWidth * 16 / 24F), 5 * EditHeight / 10, 0, 0);
        }
        params.addRule(RelativeLayout.BELOW, Buy_BankName.getId());

        Sell_Value.setLayoutParams(params);
        if (Portrait) {
            Sell_Value.setVisibility(View.VISIBLE);
        } else {
            Sell_Value.setVisibility(View.GONE);
        }

        if (Portrait) {
            text_best.setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize(EditHeight * 0.5));
            Buy_BankName.setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize(EditHeight * 0.35));
            Buy_Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize(EditHeight * 0.35));
            Buy_po.setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize(EditHeight * 0.35));
            Buy_Value.setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize(EditHeight * 0.65));
            Sell_BankName.setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize(EditHeight * 0.35));
            Sell_Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize(EditHeight * 0.35));
            Sell_po.setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize(EditHeight * 0.35));
            Sell_Value.setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize(EditHeight * 0.65));
        } else {
            text_best.setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize(EditHeight * 0.6));
            Buy_BankName.setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize(EditHeight * 0.42));
            Buy_Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize(EditHeight * 0.42));
            Buy_po.setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize(EditHeight * 0.42));
            Buy_Value.setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize(EditHeight * 0.8));
            Sell_BankName.setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize(EditHeight * 0.42));
            Sell_Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize(EditHeight * 0.42));
            Sell_po.setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize(EditHeight * 0.42));
            Sell_Value.setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize(EditHeight * 0.8));
        }
        //***************************************
        // BOTTOM BAR ICONS
        //***************************************

        //ICON_MAP


        params = new RelativeLayout.LayoutParams((int) (bottom_bar_height * 3 / 5), (int) (bottom_bar_height * 3 / 5));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        if (Portrait) params.setMargins((int) (bottom_bar_height * 2 / 10), 0, 0, (int) (bottom_bar_height * 1 / 10));
        else params.setMargins((int) (bottom_bar_height * 2 / 10), 0, 0, (int) (bottom_bar_height * 0.5 / 10));
        icon_map.setLayoutParams(params);

        // ICON_CALC

        if (proportia > 1.6) {
            params = new RelativeLayout.LayoutParams((int) (bottom_bar_height * 3.2 / 5), (int) (bottom_bar_height * 3.2 / 5));
        } else {
            params = new RelativeLayout.LayoutParams((int) (bottom_bar_height * 3.5 / 5), (int) (bottom_bar_height * 3.5 / 5));
        }
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.setMargins(0, 0, 0, (int) (bottom_bar_height * 1.7 / 10));
        icon_calc.setLayoutParams(params);

        //ICON TOOLS

        params = new RelativeLayout.LayoutParams((int) (bottom_bar_height * 3 / 5), (int) (bottom_bar_height * 3 / 5));
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        if (Portrait) params.setMargins(0, 0, (int) (bottom_bar_height * 2 / 10), (int) (bottom_bar_height * 1 / 10));
        else params.setMargins(0, 0, (int) (bottom_bar_height * 2 / 10), (int) (bottom_bar_height * 0.5 / 10));
        icon_tools.setLayoutParams(params);

        //TEXT_ABOUT

        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // On taller screens the about text gets wider side and top margins, 3/24 and 7/24 of the
        // width, than on screens up to 1.34.
        if (proportia > 1.34) params.setMargins((int) (3 * ScreenWidth / 24F), (int) (7 * ScreenWidth / 24F), (int) (3 * ScreenWidth / 24F), 0);
        else params.setMargins((int) (2 * ScreenWidth / 24F), (int) (4 * ScreenWidth / 24F), (int) (2 * ScreenWidth / 24F), 0);
        Text_About.setLayoutParams(params);
        if (Portrait) {
            // language must not be null here. "ro" gets a slightly smaller size, 0.28 instead of
            // 0.30 of the bar height.
            if (language.equals("ro"))
                Text_About.setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize(bottom_bar_height * 0.28));
            else Text_About.setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize(bottom_bar_height * 0.30));
        } else{
            Text_About.setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize(bottom_bar_height * 0.25));
        }

        // text below the about text

        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.BELOW, R.id.about_about);
        params.setMargins(0, (int) (bottom_bar_height * 1 / 24F), 0, 0);
        Text_Simpals.setLayoutParams(params);
        if (Portrait) {
            if (language.equals("ro"))
                Text_Simpals.setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize(bottom_bar_height * 0.28));
            else Text_Simpals.setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize(bottom_bar_height * 0.3));
        } else{
            Text_Simpals.setTextSize(TypedValue.COMPLEX_UNIT_PX, MakeSize(bottom_bar_height * 0.25));
        }


        //****************************************************************
        //fonts & colors
        //****************************************************************

        TextView tempTextView = (TextView)findViewById(R.id.Text_Best);
        tempTextView.setTypeface(Gotham_MD_Med);
        Text_Simpals.setTypeface(Arial);
        Loader_Kurs_Text.setTypeface(Arial);
        Loader_Kurs.setTypeface(ArialBold);
        Text_NoInternet.setTypeface(Arial);
        Text_About.setTypeface(Arial);

        Log.i("Converter", "Setting typeface");

        screen_text.setTypeface(SkolarCyrillic_BoldItalic);


        // The loop sets every row first, and row 0 is then switched to ArialBold. This order must
        // stay or the header rows lose the bold font.
        for (int i = 0; i < 6; i++) {
            edittext_currency[i].setTypeface(Gotham_MD_Med);
            textview_kurs[i].setTypeface(Gotham_MD_Med);
            textview_trend[i].setTypeface(Gotham_MD_Med);
            textview_pokupaet[i].setTypeface(Gotham_MD_Med);
            textview_prodaet[i].setTypeface(Gotham_MD_Med);
        }
        textview_kurs[0].setTypeface(ArialBold);
        textview_trend[0].setTypeface(ArialBold);
        textview_pokupaet[0].setTypeface(ArialBold);
        textview_prodaet[0].setTypeface(ArialBold);

        text_best.setTypeface(Gotham_MD_Med);
        Buy_BankName.setTypeface(Gotham_MD_Bold);
        Buy_Text.setTypeface(Gotham_MD_Med);
        Buy_po.setTypeface(Gotham_MD_Med);
        Buy_Value.setTypeface(Gotham_MD_Med);

        Sell_BankName.setTypeface(Gotham_MD_Bold);
        Sell_Text.setTypeface(Gotham_MD_Med);
        Sell_po.setTypeface(Gotham_MD_Med);
        Sell_Value.setTypeface(Gotham_MD_Med);


        for (int i = 0; i < 6; i++) {
            TextView tempTV = textview_pokupaet[i];
            // These are colour state lists, so the text colour follows the view's state instead of
            // staying fixed.
            tempTV.setTextColor(getResources().getColorStateList(R.color.green_white));
            tempTV = textview_prodaet[i];
            tempTV.setTextColor(getResources().getColorStateList(R.color.black_white));
            // TYPE_NULL keeps the system soft keyboard from opening, so typing goes only through
            // the keypad inside layout_keyboard.
            edittext_currency[i].setInputType(InputType.TYPE_NULL);
        }

        btn_dropdown_banks.setTypeface(ArialBold);

        for (int i = 0; i < edittext_currency.length; i++) {
            edittext_currency[i].setTypeface(Gotham_MD_Med);

        }
    }
}
