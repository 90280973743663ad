package md.point.money;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationListener;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;
import org.osmdroid.util.GeoPoint;

/**
 * Converter screen: a custom keypad fills the chosen currency field, a bank list supplies the
 * rates, and a map window shows location.
 */
public class MainActivity extends BetterActivity implements LocationListener {

    //Control variables
    private String lastText;

    private MainActivity activity;
    private List<Bank> Banks;
    private Bank chosenBank;
    private Locale locale;
    private int Prodaet;
    private long ValueInt;
    private float ValueFloat1;
    private float ValueFloat2;
    private float Rate;
    private int ScreenWidth, ScreenHeight;
    private boolean Portrait;
    private boolean PointEntered;
    private boolean KeyboardShown;
    private int WINDOW;

    private BoundedMapView BmapView;
    private Dialog dlg_message;

    // Layouts
    private ImageView arrow_left;
    private RelativeLayout window_money,
            layout_about, layout_kurs,
            layout_keyboard, layout_pokupaet,
            layout_trend, layout_prodaet,
            layout_language;
    private LinearLayout layout_banks;

    // ImageViews
    private ImageView icon_calc, icon_tools, icon_map;

    // EditTexts
    private EditText[] edittext_currency;
    private int CurrencyChosen;
    private int nonLeuCurrencyChosen;

    /**
     * Every keypad key goes to KeyboardButton, with true for a tap and false for a long press.
     */
    private void LayoutListeners() {
        // Обработчики нажатий клавиатуры
        Button keyboardBtn = (Button) layout_keyboard.findViewById(R.id.btn_1);
        keyboardBtn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                KeyboardButton(v, false);
                // Returning false leaves the long press unconsumed, so Android also delivers the
                // click on release and KeyboardButton runs a second time with true.
                return false;
            }
        });
        keyboardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardButton(v, true);
            }
        });
        keyboardBtn = (Button) layout_keyboard.findViewById(R.id.btn_2);
        keyboardBtn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                KeyboardButton(v, false);
                return false;
            }
        });
        keyboardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardButton(v, true);
            }
        });
        keyboardBtn = (Button) layout_keyboard.findViewById(R.id.btn_3);
        keyboardBtn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                KeyboardButton(v, false);
                return false;
            }
        });
        keyboardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardButton(v, true);
            }
        });
        keyboardBtn = (Button) layout_keyboard.findViewById(R.id.btn_4);
        keyboardBtn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                KeyboardButton(v, false);
                return false;
            }
        });
        keyboardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardButton(v, true);
            }
        });
        keyboardBtn = (Button) layout_keyboard.findViewById(R.id.btn_5);
        keyboardBtn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                KeyboardButton(v, false);
                return false;
            }
        });
        keyboardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardButton(v, true);
            }
        });
        keyboardBtn = (Button) layout_keyboard.findViewById(R.id.btn_6);
        keyboardBtn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                KeyboardButton(v, false);
                return false;
            }
        });
        keyboardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardButton(v, true);
            }
        });
        keyboardBtn = (Button) layout_keyboard.findViewById(R.id.btn_7);
        keyboardBtn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                KeyboardButton(v, false);
                return false;
            }
        });
        keyboardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardButton(v, true);
            }
        });
        keyboardBtn = (Button) layout_keyboard.findViewById(R.id.btn_8);
        keyboardBtn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                KeyboardButton(v, false);
                return false;
            }
        });
        keyboardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardButton(v, true);
            }
        });
        keyboardBtn = (Button) layout_keyboard.findViewById(R.id.btn_9);
        keyboardBtn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                KeyboardButton(v, false);
                return false;
            }
        });
        keyboardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardButton(v, true);
            }
        });
        keyboardBtn = (Button) layout_keyboard.findViewById(R.id.btn_backspace);
        keyboardBtn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                KeyboardButton(v, false);
                return false;
            }
        });
        keyboardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardButton(v, true);
            }
        });
        keyboardBtn = (Button) layout_keyboard.findViewById(R.id.btn_0);
        keyboardBtn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                KeyboardButton(v, false);
                return false;
            }
        });
        keyboardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardButton(v, true);
            }
        });
        keyboardBtn = (Button) layout_keyboard.findViewById(R.id.btn_point);
        keyboardBtn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                KeyboardButton(v, false);
                return false;
            }
        });
        keyboardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardButton(v, true);
            }
        });

        // Any touch on the money window leaves keypad mode. It does nothing until a bank is
        // chosen, and it returns false so the touch still reaches child views.
        window_money.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (chosenBank != null) {
                    // Only the bank with this exact ID gets view 0 (rate and trend). Every other
                    // bank gets view 1 (buy and sell).
                    if (chosenBank.getID().equals("EAFF1A5131B74635A5B18A858F46DBD0")) {
                        ShowViews(0);
                    } else {
                        ShowViews(1);
                    }
                }
                return false;
            }
        });
        layout_pokupaet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Prodaet 0 selects the buy side and 1 the sell side. CountValues must run after
                // the flag changes so the values use the new side.
                Prodaet = 0;
                CountValues();
                // Both rows must have at least six TextView children. getChildAt returns null past
                // the end, which throws here.
                for (int i = 0; i < 6; i++) {
                    TextView text = (TextView) layout_pokupaet.getChildAt(i);
                    text.setTextColor(getResources().getColorStateList(
                            R.color.green_white));
                    TextView text1 = (TextView) layout_prodaet.getChildAt(i);
                    text1.setTextColor(getResources().getColorStateList(
                            R.color.black_white));
                }
                ((TextView) layout_pokupaet.getChildAt(0))
                        .setBackgroundResource(R.drawable.cell_act);
                ((TextView) layout_prodaet.getChildAt(0))
                        .setBackgroundResource(R.drawable.cell_pass);
            }
        });
        layout_prodaet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Prodaet = 1;
                CountValues();
                for (int i = 0; i < 6; i++) {
                    TextView text = (TextView) layout_pokupaet.getChildAt(i);
                    text.setTextColor(getResources().getColorStateList(
                            R.color.black_white));
                    TextView text1 = (TextView) layout_prodaet.getChildAt(i);
                    text1.setTextColor(getResources().getColorStateList(
                            R.color.green_white));
                }
                ((TextView) layout_pokupaet.getChildAt(0))
                        .setBackgroundResource(R.drawable.cell_pass);
                ((TextView) layout_prodaet.getChildAt(0))
                        .setBackgroundResource(R.drawable.cell_act);
            }
        });
        // The empty listener makes the keypad area clickable, so taps between keys are consumed
        // instead of reaching views behind it.
        layout_keyboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            }
        });
        layout_language.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ShowWindow(5);
            }
        });
        TextView languageRussianView = (TextView) findViewById(R.id.language_russian);
        languageRussianView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                setLanguage("ru");
            }
        });
        TextView languageRomanianView = (TextView) findViewById(R.id.language_romanian);
        languageRomanianView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                setLanguage("ro");
            }
        });
        TextView languageEnglishView = (TextView) findViewById(R.id.language_english);
        languageEnglishView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                setLanguage("en");
            }
        });
        layout_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ShowWindow(4);
            }
        });
        // chosenBank must be non-null before any currency field is touched. Unlike the window
        // listener, this one has no null check.
        for (int i = 0; i < edittext_currency.length; i++) {
            final int currencyIndex = i;
            edittext_currency[currencyIndex]
                    .setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // A currency whose rate at slot 0 is 0 for this bank cannot be chosen,
                            // and the touch is ignored.
                            if (chosenBank.getKurs(currencyIndex, 0) != 0) {
                                // The old field must get its saved text back before lastText is
                                // overwritten below, or that value is lost. Tapping the same field
                                // again restores its text and then clears it again.
                                edittext_currency[CurrencyChosen]
                                        .setText(lastText);
                                edittext_currency[CurrencyChosen]
                                        .setSelected(false);
                                // lastText keeps the field's previous value. The field itself is
                                // emptied for fresh keypad input.
                                lastText = edittext_currency[currencyIndex]
                                        .getText().toString();
                                edittext_currency[currencyIndex].setText("");
                                edittext_currency[currencyIndex]
                                        .setSelected(true);
                                int EditHeight;
                                if (Portrait) {
                                    // Portrait: 11/24 of the width shared by 6 rows. Landscape:
                                    // 11/24 of the height shared by 9. For a width of 1080:
                                    // 1080*11/24 = 495, /6 = 82.5, stored as 82.
                                    EditHeight = (int) (ScreenWidth * 11 / 24F / 6F);
                                } else {
                                    EditHeight = (int) (ScreenHeight * 11 / 24F / 9F);
                                }
                                // Arrow width keeps its image's aspect ratio
                                RelativeLayout.LayoutParams arrow_left_params = new RelativeLayout.LayoutParams(
                                        (int) (EditHeight * 0.52055),
                                        EditHeight);
                                // The arrow sits left of the keypad and level with the chosen
                                // field's top.
                                arrow_left_params.addRule(RelativeLayout.LEFT_OF,
                                        layout_keyboard.getId());
                                arrow_left_params.addRule(RelativeLayout.ALIGN_TOP,
                                        edittext_currency[currencyIndex].getId());
                                arrow_left_params.setMargins(0, 0, 0, 0);
                                arrow_left.setLayoutParams(arrow_left_params);

                                CurrencyChosen = currencyIndex;
                                // Starts a new number from scratch: integer part 0, no point yet,
                                // and both float parts back to -1.
                                ValueInt = 0;
                                ValueFloat1 = -1F;
                                ValueFloat2 = -1F;
                                PointEntered = false;
                                // Index 0 never becomes nonLeuCurrencyChosen, so that field keeps
                                // the last other currency picked. findBestKurs only runs for those
                                // other currencies.
                                if (currencyIndex != 0) {
                                    nonLeuCurrencyChosen = currencyIndex;
                                    findBestKurs();
                                }
                                ShowViews(2);
                            }
                            return false;
                        }
                    });
            icon_calc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Inside window 1 this toggles the keypad. From any other window it first
                    // switches to window 1.
                    if (WINDOW == 1) {
                        if (KeyboardShown) {
                            if (chosenBank.getID().equals("EAFF1A5131B74635A5B18A858F46DBD0")) {
                                ShowViews(0);
                            } else {
                                ShowViews(1);
                            }
                        } else {
                            ShowViews(2);
                        }
                    } else {
                        ShowWindow(1);
                    }
                }
            });
            icon_tools.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShowWindow(2);
                }
            });
            icon_map.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (Build.VERSION.SDK_INT >= 6) {
                        permissionLocation();
                    } else {
                        showMap();
                    }


                }
            });
        }
    }

    /**
     * Outside window 3 this only opens the map window, and a second call recentres it. With a
     * known fix the map animates there and Touched is cleared first. With no fix and GPS off, a
     * dialog offers the location settings. With no fix and GPS on, nothing happens.
     */
    void showMap() {
        if (WINDOW == 3) {
            GeoPoint myLocation = BmapView.myLocationOverlay
                    .getMyLocation();
            if (myLocation != null) {
                BmapView.Touched = false;
                ShowMapCategories(false);
                BmapView.getController().animateTo(
                        myLocation);
            } else {
                if (!isGPSAvailable()) {
                    Button enableGPS = ShowMessage(
                            getLocaledString(R.string.NoLocationService),
                            getLocaledString(R.string.GPSdisabled),
                            getLocaledString(R.string.optionsGPS),
                            MakeSize(56F * Rate),
                            MakeSize(50F * Rate));
                    enableGPS
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The dialog is dismissed before the settings screen starts so
                                    // it does not remain over the map afterwards.
                                    dlg_message
                                            .dismiss();
                                    startActivityForResult(
                                            new Intent(
                                                    android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                                            0);
                                }
                            });
                }

            }
        } else {
            ShowWindow(3);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 1 matches the request sent in permissionLocation.
        switch (requestCode) {

            case 1: {

                // If request is cancelled, the result arrays are empty.

                if (grantResults.length > 0

                        && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {

                    // The map opens only when all the requested permissions are granted. Any
                    // refusal shows a toast instead.
                    showMap();

                } else {

                    Toast.makeText(activity, "please add Permission", Toast.LENGTH_SHORT).show();

                }

                return;

            }

        }

    }

    void permissionLocation() {
        int permissionCheck = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);

        } else {
            showMap();
        }
    }

    /**
     * Can be called off the UI thread. The list is changed under its own lock, and the view is
     * attached through runOnUiThread because views may only be touched on the UI thread. The bank
     * is returned before its view is necessarily attached.
     */
    private Bank addBank(String ID, String Name, String ShortName, String NameForSearch) {

        final Bank newBank = new Bank(activity, ID, Name, ShortName, NameForSearch);
        // Every bank gets rates 1 and 1 at index 0, so the index-0 field always passes the
        // non-zero rate check.
        newBank.setKurs(0, 1F, 1F);
        newBank.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener holds the final newBank, so each row selects its own bank.
                ChooseBank(newBank);
            }
        });
        synchronized (Banks) {
            Banks.add(newBank);
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                layout_banks.addView(newBank.getView());
            }
        });
        return newBank;
    }

    /**
     * Shows display mode 0 (rate and trend), 1 (buy and sell) or 2 (keypad). Modes 0 and 1 also
     * write lastText back into the chosen field.
     */
    public void ShowViews(int number) {
        // Groups with spaces and uses '.' as the decimal mark whatever the locale. It keeps at
        // most two fraction digits and drops trailing zeros. "12345.5" becomes "12 345.5", and
        // "100.00" becomes "100".
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(locale);
        symbols.setGroupingSeparator(' ');
        symbols.setDecimalSeparator('.');
        DecimalFormat formatter = new DecimalFormat("###,###.##", symbols);
        float value;
        // Spaces are removed first because the text shown in a field already holds grouping
        // spaces. Text that still cannot be parsed, including empty text, is shown as 0.
        String s = lastText.replace(" ", "");
        try {
            value = Float.parseFloat(s);
        } catch (Exception e) {
            e.printStackTrace();
            value = 0;
        }
        String Value = formatter.format(value);

        switch (number) {
            case 0:
                layout_pokupaet.setVisibility(View.GONE);
                layout_prodaet.setVisibility(View.GONE);
                layout_kurs.setVisibility(View.VISIBLE);
                layout_trend.setVisibility(View.VISIBLE);
                KeyboardShown = false;
                // In landscape the keypad and arrow stay visible even though KeyboardShown becomes
                // false.
                if(Portrait){
                    layout_keyboard.setVisibility(View.GONE);
                    arrow_left.setVisibility(View.GONE);
                }else{
                    layout_keyboard.setVisibility(View.VISIBLE);
                    arrow_left.setVisibility(View.VISIBLE);
                }
                edittext_currency[CurrencyChosen].setText(Value);
                break;
            case 1:
                layout_pokupaet.setVisibility(View.VISIBLE);
                layout_prodaet.setVisibility(View.VISIBLE);
                layout_kurs.setVisibility(View.GONE);
                layout_trend.setVisibility(View.GONE);
                KeyboardShown = false;
                if (Portrait) {
                    layout_keyboard.setVisibility(View.GONE);
                    arrow_left.setVisibility(View.GONE);
                } else {
                    layout_keyboard.setVisibility(View.VISIBLE);
                    arrow_left.setVisibility(View.VISIBLE);
                }
                edittext_currency[CurrencyChosen].setText(Value);
                break;
            // Mode 2 leaves the buy, sell, rate and trend layouts as they are. It only shows the
            // keypad and clears the chosen field, while lastText still holds the earlier value.
            case 2:
                KeyboardShown = true;
                layout_keyboard.setVisibility(View.VISIBLE);
                arrow_left.setVisibility(View.VISIBLE);
                edittext_currency[CurrencyChosen].setSelected(true);
                edittext_currency[CurrencyChosen].setText("");
        }
    }
}
