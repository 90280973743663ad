package md.point.money;

import android.location.LocationListener;
import android.view.View;
import android.widget.EditText;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

// Keypad input for the currency fields: builds the typed amount, updates the displayed
// text, and recalculates the other currency values through CountValues.
public class MainActivity extends BetterActivity implements LocationListener {
	
	private Locale locale;
	
	/**
	 * Maximum length of the displayed text, counted with the grouping spaces and the point.
	 */
	private int EditLength;
	
	//chosen Bank
	private Bank chosenBank;
	
	//currency chosen part
	private EditText[] edittext_currency;
	//currency chosen
	private int CurrencyChosen;
	
	//--- vars for entering the value
	private long ValueInt; 
	/**
	 * ValueFloat1 holds the tenths digit already scaled (0.1 to 0.9) and ValueFloat2 the
	 * hundredths (0.01 to 0.09); -1 means that place has not been typed yet, which is different
	 * from a typed 0.
	 */
	private float ValueFloat1;
	private float ValueFloat2;
	//whether the . was entered
	private boolean PointEntered;
	private String lastText; 
	/**
	 * Selects the rate set (0 or other) used for the non-chosen currencies; see CountValues.
	 */
	private int Prodaet;
	
	private void InputValue(View view){
		// The separators are fixed to a space for grouping and "." for decimals. CountValues
		// strips the spaces and parses "." as the decimal point, so both methods must keep the
		// same symbols. For example, 1234.5 shows as "1 234.5".
		DecimalFormatSymbols symbols = new DecimalFormatSymbols(locale);
		symbols.setGroupingSeparator(' ');
		symbols.setDecimalSeparator('.');
		
		DecimalFormat formatterx = new DecimalFormat("###,###.##",symbols);
		
		double DoubleResult;
		String StringResult;
		String pointConcat; 
		
		switch (view.getId()) {
	  	//Number get
	  	case R.id.btn_0: 
	  		// The length limit is checked against the displayed text, so grouping spaces count
	  		// against EditLength.
	  		if (edittext_currency[CurrencyChosen].length()<EditLength) {
	  			if (PointEntered) {
	  				// Once the point is entered, each digit fills the first empty decimal place.
	  				// With both places filled, further digits leave the value unchanged but the
	  				// text is still redrawn.
	  				if (ValueFloat1 == -1)
	  					ValueFloat1 = 0;
	  				else if (ValueFloat2 == -1)
	  					ValueFloat2 = 0;
	  			} else {
	  				// Before the point, digits shift the whole part left. For example, 12 then 0
	  				// gives 120.
	  				ValueInt = ValueInt*10;
	  			}
	  				
	  			// ValueFloat2 is added only when ValueFloat1 is set, matching the order in which
	  			// the places are filled.
	  			DoubleResult = ValueInt;
	  	    	if (ValueFloat1 != -1) {
	  	    		DoubleResult += ValueFloat1;
	  	    		if (ValueFloat2 != -1){
	  	    			DoubleResult += ValueFloat2;
	  	    		}
	  	    	}
	  	    
	  	    
	  	    	StringResult = formatterx.format(DoubleResult);
	  	    	
	  	    	//if it is a . print zero, too
	  	    	if (PointEntered) {
	  	    		// The pattern "###,###.##" drops trailing zeros, so zeros typed after the
	  	    		// point are put back by hand. For example, 12 then "." then 0 formats as "12"
	  	    		// and becomes "12.0"; 12.5 then 0 formats as "12.5" and becomes "12.50". When
	  	    		// the tenths digit is nonzero and ValueFloat2 is still -1, nothing is added.
	  	    		if (ValueFloat1 == 0) {
	  	    			if (ValueFloat2 == -1) {
	  	    				pointConcat = ".0";
	  	    				StringResult = StringResult + pointConcat;
	  	    			} else if (ValueFloat2 == 0) {
	  	    				pointConcat = ".00";
	  	    				StringResult = StringResult + pointConcat;
	  	    			}
	  	    		} else if (ValueFloat2 == 0) {
	  	    			pointConcat = "0";
	  					StringResult = StringResult + pointConcat;
	  	    		}
	  	    		
	  	    	}
	  	    	
		    	// lastText keeps the last text this method displayed.
		    	lastText = StringResult;
		    	edittext_currency[CurrencyChosen].setText(StringResult);
		  	}	  	
	  		break; 
	    case R.id.btn_1: 
	    	if (edittext_currency[CurrencyChosen].length()<EditLength) {
	    		
	  			if (PointEntered) {
	  				if (ValueFloat1 == -1)
	  					ValueFloat1 = (float) 0.1;
	  				else if (ValueFloat2 == -1)
	  					ValueFloat2 = (float) 0.01;
	  				
	  			} else {
	  				ValueInt = ValueInt*10;
	  				ValueInt = ValueInt+1;
	  			}
	  				
	  			DoubleResult = ValueInt;
	  	    	if (ValueFloat1 != -1) {
	  	    		DoubleResult += ValueFloat1;
	  	    		if (ValueFloat2 != -1){
	  	    			DoubleResult += ValueFloat2;
	  	    		}
	  	    	}
	  	    
	  	    
	  	    	StringResult = formatterx.format(DoubleResult);
	  	    	
	  	    	//if it is a . print zero, too
	  	    	if (PointEntered) {
	  	    		if (ValueFloat1 == 0) {
	  	    			if (ValueFloat2 == -1) {
	  	    				pointConcat = ".0";
	  	    				StringResult = StringResult + pointConcat;
	  	    			} else if (ValueFloat2 == 0) {
	  	    				pointConcat = ".00";
	  	    				StringResult = StringResult + pointConcat;
	  	    			}
	  	    		} else if (ValueFloat2 == 0) {
	  	    			pointConcat = "0";
	  					StringResult = StringResult + pointConcat;
	  	    		}
	  	    		
	  	    	}
	  	    	
		    	lastText = StringResult;
		    	edittext_currency[CurrencyChosen].setText(StringResult);
	    	}    
	    	break;
	    case R.id.btn_2: 
	    	if (edittext_currency[CurrencyChosen].length()<EditLength) {
	    		
	  			if (PointEntered) {
	  				if (ValueFloat1 == -1)
	  					ValueFloat1 = (float) 0.2;
	  				else if (ValueFloat2 == -1)
	  					ValueFloat2 = (float) 0.02;
	  				
	  			} else {
	  				ValueInt = ValueInt*10;
	  				ValueInt = ValueInt+2;
	  			}
	  				
	  			DoubleResult = ValueInt;
	  	    	if (ValueFloat1 != -1) {
	  	    		DoubleResult += ValueFloat1;
	  	    		if (ValueFloat2 != -1){
	  	    			DoubleResult += ValueFloat2;
	  	    		}
	  	    	}
	  	    
	  	    
	  	    	StringResult = formatterx.format(DoubleResult);
	  	    	
	  	    	//if it is a . print zero, too
	  	    	if (PointEntered) {
	  	    		if (ValueFloat1 == 0) {
	  	    			if (ValueFloat2 == -1) {
	  	    				pointConcat = ".0";
	  	    				StringResult = StringResult + pointConcat;
	  	    			} else if (ValueFloat2 == 0) {
	  	    				pointConcat = ".00";
	  	    				StringResult = StringResult + pointConcat;
	  	    			}
	  	    		} else if (ValueFloat2 == 0) {
	  	    			pointConcat = "0";
	  					StringResult = StringResult + pointConcat;
	  	    		}
	  	    		
	  	    	}
	  	    	
		    	lastText = StringResult;
		    	edittext_currency[CurrencyChosen].setText(StringResult);
	    	}    
	    	
	    	break;
	    case R.id.btn_3: 
	    	if (edittext_currency[CurrencyChosen].length()<EditLength) {
	    		
	  			if (PointEntered) {
	  				if (ValueFloat1 == -1)
	  					ValueFloat1 = (float) 0.3;
	  				else if (ValueFloat2 == -1)
	  					ValueFloat2 = (float) 0.03;
	  				
	  			} else {
	  				ValueInt = ValueInt*10;
	  				ValueInt = ValueInt+3;
	  			}
	  				
	  			DoubleResult = ValueInt;
	  	    	if (ValueFloat1 != -1) {
	  	    		DoubleResult += ValueFloat1;
	  	    		if (ValueFloat2 != -1){
	  	    			DoubleResult += ValueFloat2;
	  	    		}
	  	    	}
	  	    
	  	    
	  	    	StringResult = formatterx.format(DoubleResult);
	  	    	
	  	    	//if it is a . print zero, too
	  	    	if (PointEntered) {
	  	    		if (ValueFloat1 == 0) {
	  	    			if (ValueFloat2 == -1) {
	  	    				pointConcat = ".0";
	  	    				StringResult = StringResult + pointConcat;
	  	    			} else if (ValueFloat2 == 0) {
	  	    				pointConcat = ".00";
	  	    				StringResult = StringResult + pointConcat;
	  	    			}
	  	    		} else if (ValueFloat2 == 0) {
	  	    			pointConcat = "0";
	  					StringResult = StringResult + pointConcat;
	  	    		}
	  	    		
	  	    	}
	  	    	
		    	lastText = StringResult;
		    	edittext_currency[CurrencyChosen].setText(StringResult);
	    	}    
	    	
	    	break;
	    case R.id.btn_4: 
	    	if (edittext_currency[CurrencyChosen].length()<EditLength) {
	    		
	  			if (PointEntered) {
	  				if (ValueFloat1 == -1)
	  					ValueFloat1 = (float) 0.4;
	  				else if (ValueFloat2 == -1)
	  					ValueFloat2 = (float) 0.04;
	  				
	  			} else {
	  				ValueInt = ValueInt*10;
	  				ValueInt = ValueInt+4;
	  			}
	  				
	  			DoubleResult = ValueInt;
	  	    	if (ValueFloat1 != -1) {
	  	    		DoubleResult += ValueFloat1;
	  	    		if (ValueFloat2 != -1){
	  	    			DoubleResult += ValueFloat2;
	  	    		}
	  	    	}
	  	    
	  	    
	  	    	StringResult = formatterx.format(DoubleResult);
	  	    	
	  	    	//if it is a . print zero, too
	  	    	if (PointEntered) {
	  	    		if (ValueFloat1 == 0) {
	  	    			if (ValueFloat2 == -1) {
	  	    				pointConcat = ".0";
	  	    				StringResult = StringResult + pointConcat;
	  	    			} else if (ValueFloat2 == 0) {
	  	    				pointConcat = ".00";
	  	    				StringResult = StringResult + pointConcat;
	  	    			}
	  	    		} else if (ValueFloat2 == 0) {
	  	    			pointConcat = "0";
	  					StringResult = StringResult + pointConcat;
	  	    		}
	  	    		
	  	    	}
	  	    	
		    	lastText = StringResult;
		    	edittext_currency[CurrencyChosen].setText(StringResult);
	    	}    
	    	
	    	break;
	    	
	    case R.id.btn_5: 
	    	if (edittext_currency[CurrencyChosen].length()<EditLength) {
	    		
	  			if (PointEntered) {
	  				if (ValueFloat1 == -1)
	  					ValueFloat1 = (float) 0.5;
	  				else if (ValueFloat2 == -1)
	  					ValueFloat2 = (float) 0.05;
	  				
	  			} else {
	  				ValueInt = ValueInt*10;
	  				ValueInt = ValueInt+5;
	  			}
	  				
	  			DoubleResult = ValueInt;
	  	    	if (ValueFloat1 != -1) {
	  	    		DoubleResult += ValueFloat1;
	  	    		if (ValueFloat2 != -1){
	  	    			DoubleResult += ValueFloat2;
	  	    		}
	  	    	}
	  	    
	  	    
	  	    	StringResult = formatterx.format(DoubleResult);
	  	    	
	  	    	//if it is a . print zero, too
	  	    	if (PointEntered) {
	  	    		if (ValueFloat1 == 0) {
	  	    			if (ValueFloat2 == -1) {
	  	    				pointConcat = ".0";
	  	    				StringResult = StringResult + pointConcat;
	  	    			} else if (ValueFloat2 == 0) {
	  	    				pointConcat = ".00";
	  	    				StringResult = StringResult + pointConcat;
	  	    			}
	  	    		} else if (ValueFloat2 == 0) {
	  	    			pointConcat = "0";
	  					StringResult = StringResult + pointConcat;
	  	    		}
	  	    		
	  	    	}
	  	    	
		    	lastText = StringResult;
		    	edittext_currency[CurrencyChosen].setText(StringResult);
	    	}    
	    	
	    	break;
	    case R.id.btn_6: 
	    	if (edittext_currency[CurrencyChosen].length()<EditLength) {
	    		
	  			if (PointEntered) {
	  				if (ValueFloat1 == -1)
	  					ValueFloat1 = (float) 0.6;
	  				else if (ValueFloat2 == -1)
	  					ValueFloat2 = (float) 0.06;
	  				
	  			} else {
	  				ValueInt = ValueInt*10;
	  				ValueInt = ValueInt+6;
	  			}
	  				
	  			DoubleResult = ValueInt;
	  	    	if (ValueFloat1 != -1) {
	  	    		DoubleResult += ValueFloat1;
	  	    		if (ValueFloat2 != -1){
	  	    			DoubleResult += ValueFloat2;
	  	    		}
	  	    	}
	  	    
	  	    
	  	    	StringResult = formatterx.format(DoubleResult);
	  	    	
	  	    	//if it is a . print zero, too
	  	    	if (PointEntered) {
	  	    		if (ValueFloat1 == 0) {
	  	    			if (ValueFloat2 == -1) {
	  	    				pointConcat = ".0";
	  	    				StringResult = StringResult + pointConcat;
	  	    			} else if (ValueFloat2 == 0) {
	  	    				pointConcat = ".00";
	  	    				StringResult = StringResult + pointConcat;
	  	    			}
	  	    		} else if (ValueFloat2 == 0) {
	  	    			pointConcat = "0";
	  					StringResult = StringResult + pointConcat;
	  	    		}
	  	    		
	  	    	}
	  	    	
		    	lastText = StringResult;
		    	edittext_currency[CurrencyChosen].setText(StringResult);
	    	}    
	    	
	    	break;
	    case R.id.btn_7: 
	    	if (edittext_currency[CurrencyChosen].length()<EditLength) {
	    		
	  			if (PointEntered) {
	  				if (ValueFloat1 == -1)
	  					ValueFloat1 = (float) 0.7;
	  				else if (ValueFloat2 == -1)
	  					ValueFloat2 = (float) 0.07;
	  				
	  			} else {
	  				ValueInt = ValueInt*10;
	  				ValueInt = ValueInt+7;
	  			}
	  				
	  			DoubleResult = ValueInt;
	  	    	if (ValueFloat1 != -1) {
	  	    		DoubleResult += ValueFloat1;
	  	    		if (ValueFloat2 != -1){
	  	    			DoubleResult += ValueFloat2;
	  	    		}
	  	    	}
	  	    
	  	    
	  	    	StringResult = formatterx.format(DoubleResult);
	  	    	
	  	    	//if it is a . print zero, too
	  	    	if (PointEntered) {
	  	    		if (ValueFloat1 == 0) {
	  	    			if (ValueFloat2 == -1) {
	  	    				pointConcat = ".0";
	  	    				StringResult = StringResult + pointConcat;
	  	    			} else if (ValueFloat2 == 0) {
	  	    				pointConcat = ".00";
	  	    				StringResult = StringResult + pointConcat;
	  	    			}
	  	    		} else if (ValueFloat2 == 0) {
	  	    			pointConcat = "0";
	  					StringResult = StringResult + pointConcat;
	  	    		}
	  	    		
	  	    	}
	  	    	
		    	lastText = StringResult;
		    	edittext_currency[CurrencyChosen].setText(StringResult);
	    	}    
	    	
	    	break;
	    case R.id.btn_8: 
	    	if (edittext_currency[CurrencyChosen].length()<EditLength) {
	    		
	  			if (PointEntered) {
	  				if (ValueFloat1 == -1)
	  					ValueFloat1 = (float) 0.8;
	  				else if (ValueFloat2 == -1)
	  					ValueFloat2 = (float) 0.08;
	  				
	  			} else {
	  				ValueInt = ValueInt*10;
	  				ValueInt = ValueInt+8;
	  			}
	  				
	  			DoubleResult = ValueInt;
	  	    	if (ValueFloat1 != -1) {
	  	    		DoubleResult += ValueFloat1;
	  	    		if (ValueFloat2 != -1){
	  	    			DoubleResult += ValueFloat2;
	  	    		}
	  	    	}
	  	    
	  	    
	  	    	StringResult = formatterx.format(DoubleResult);
	  	    	
	  	    	//if it is a . print zero, too
	  	    	if (PointEntered) {
	  	    		if (ValueFloat1 == 0) {
	  	    			if (ValueFloat2 == -1) {
	  	    				pointConcat = ".0";
	  	    				StringResult = StringResult + pointConcat;
	  	    			} else if (ValueFloat2 == 0) {
	  	    				pointConcat = ".00";
	  	    				StringResult = StringResult + pointConcat;
	  	    			}
	  	    		} else if (ValueFloat2 == 0) {
	  	    			pointConcat = "0";
	  					StringResult = StringResult + pointConcat;
	  	    		}
	  	    		
	  	    	}
	  	    	
		    	lastText = StringResult;
		    	edittext_currency[CurrencyChosen].setText(StringResult);
	    	}    
	    	
	    	break;
	    case R.id.btn_9: 
	    	if (edittext_currency[CurrencyChosen].length()<EditLength) {
	    		
	  			if (PointEntered) {
	  				if (ValueFloat1 == -1)
	  					ValueFloat1 = (float) 0.9;
	  				else if (ValueFloat2 == -1)
	  					ValueFloat2 = (float) 0.09;
	  				
	  			} else {
	  				ValueInt = ValueInt*10;
	  				ValueInt = ValueInt+9;
	  			}
	  			
	  			DoubleResult = ValueInt;
	  	    	if (ValueFloat1 != -1) {
	  	    		DoubleResult += ValueFloat1;
	  	    		if (ValueFloat2 != -1){
	  	    			DoubleResult += ValueFloat2;
	  	    		}
	  	    	}
	  	    
	  	    
	  	    	StringResult = formatterx.format(DoubleResult);
	  	    	
	  	    	
	  	    	
	  	    	//if it is a . print zero, too
	  	    	if (PointEntered) {
	  	    		if (ValueFloat1 == 0) {
	  	    			if (ValueFloat2 == -1) {
	  	    				pointConcat = ".0";
	  	    				StringResult = StringResult + pointConcat;
	  	    			} else if (ValueFloat2 == 0) {
	  	    				pointConcat = ".00";
	  	    				StringResult = StringResult + pointConcat;
	  	    			}
	  	    		} else if (ValueFloat2 == 0) {
	  	    			pointConcat = "0";
	  					StringResult = StringResult + pointConcat;
	  	    		}
	  	    		
	  	    	}
	  	    	
		    	lastText = StringResult;
		    	edittext_currency[CurrencyChosen].setText(StringResult);
	    	}    
	    	
	    	break;
	    	
	    	
	    	
	    case R.id.btn_point:
	    	// The point is accepted only when the field is at least two characters short of
	    	// EditLength, one more than a digit needs.
	    	if (edittext_currency[CurrencyChosen].length()<EditLength-1) {
	    		//draw .
		    	if (PointEntered) {
					
		    		// A second press of the point changes no state. It only rebuilds and
		    		// redisplays the current value.
		    		if (ValueFloat1 == -1)
		    			DoubleResult = ValueInt;
		    		else if (ValueFloat2 == -1)
		    			DoubleResult = ValueInt+ValueFloat1;
		    		else DoubleResult = ValueInt+ValueFloat1+ValueFloat2;
		    		
		    	} else {
		    		DoubleResult = ValueInt;
		    		PointEntered = true;
		    	}
		    	
		  	    
		    	StringResult = formatterx.format(DoubleResult);
		    	if (PointEntered) {
		    		// A point with no decimals typed yet is shown as a bare trailing ".", since
		    		// the formatter would drop it.
		    		if (ValueFloat1 == -1) {
		    			pointConcat = ".";
		    			StringResult = StringResult + pointConcat;
		    		}
		    			
		    		if (ValueFloat1 == 0) {
		    			if (ValueFloat2 == -1) {
		    				pointConcat = ".0";
		    				StringResult = StringResult + pointConcat;
		    			} else if (ValueFloat2 == 0) {
		    				pointConcat = ".00";
		    				StringResult = StringResult + pointConcat;
		    			}
		    		} else if (ValueFloat2 == 0) {
		    			pointConcat = "0";
		    			StringResult = StringResult + pointConcat;
		    		}
		    	} 
		    	lastText = StringResult;
		    	edittext_currency[CurrencyChosen].setText(StringResult);
	    	}
	    	break;
	    	
	    case R.id.btn_backspace: 
	    	
	    	// Backspace undoes input in reverse order: hundredths, then tenths, then the point,
	    	// then the last whole digit, by integer division. At 0 the whole part stays 0. There
	    	// is no length check, so it works on a full field.
	    	if (PointEntered) {
		    	if (ValueFloat1 == -1) {
		    		//убрать . 
    				PointEntered = false;
    			} else if (ValueFloat2 == -1)
    				//убрать цифру после . 
    				ValueFloat1 = -1;
    			else ValueFloat2 = -1;
    		} else {
    			ValueInt = ValueInt/10;
    		}
    		
	    	DoubleResult = ValueInt;
	    	if (ValueFloat1 != -1) {
	    		DoubleResult += ValueFloat1;
	    		if (ValueFloat2 != -1){
	    			DoubleResult += ValueFloat2;
	    		}
	    	}
	    
	    
	    	StringResult = formatterx.format(DoubleResult);
	    	
    		
    		if (PointEntered) {
	    		if (ValueFloat1 == -1) {
	    			pointConcat = ".";
	    			StringResult = StringResult + pointConcat;
	    		}
	    			
	    		else if (ValueFloat1 == 0) {
	    			pointConcat = ".0";
	    			StringResult = StringResult + pointConcat;
	    		} 
	    	}
    	    	
	    	lastText = StringResult;
	    	edittext_currency[CurrencyChosen].setText(StringResult);

	    	break;
		default:
			break;
		}
		
		// Runs after every click, including ids not handled above, so the other currencies always
		// follow the current text.
		CountValues();
	}
	
	private void CountValues(){
		if (chosenBank != null){
			int Prod;
			
			// For the bank ID compared here, both steps use rate set 0. For any other bank, the
			// amount goes into Leu with the set opposite to Prodaet (0 gives 1, anything else
			// gives 0), and Leu goes out to the other currencies with Prodaet itself.
			if (!chosenBank.getID().equals("EAFF1A5131B74635A5B18A858F46DBD0")){
				if (Prodaet == 0){
					Prod = 1;
				} else Prod = 0;
				
			} else {
				Prod = 0;
			}
			
			float ChosenValue = -1;
			
			// The grouping spaces are removed so the text parses. A trailing point, as in "12.",
			// still parses to 12. If parsing fails, for example on empty text, ChosenValue stays
			// -1 and no other field is updated.
			String ValueText = edittext_currency[CurrencyChosen].getText().toString()
					.replace(" ", "");
			
			try {
				ChosenValue = Float.parseFloat(ValueText);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
			// -1 is the "no value" marker. The keypad cannot produce a negative amount, so it does
			// not clash with real input.
			if (ChosenValue != -1){
				//the bank with this ID always uses rate set 0
				
				float Leu = ChosenValue *
						chosenBank.getKurs(CurrencyChosen, Prod);
				
				if (chosenBank.getID().equals("EAFF1A5131B74635A5B18A858F46DBD0")){
					Prod = 0;
				} else Prod = Prodaet;
				
				DecimalFormatSymbols symbols = new DecimalFormatSymbols(locale);
				symbols.setGroupingSeparator(' ');
				symbols.setDecimalSeparator('.');
				
				DecimalFormat formatterx = new DecimalFormat("###,###.##",symbols);
				
				String Value;
				float fValue;
				
				// Six currencies are assumed, so edittext_currency needs at least six entries. The
				// field being typed in is skipped so its text is not overwritten.
				for (int i = 0; i < 6; i++){
					if (i != CurrencyChosen){
						// A rate of 0 shows "-" instead of dividing by zero.
						if (chosenBank.getKurs(i, Prod) != 0){
							fValue = Leu / chosenBank.getKurs(i, Prod); 
							Value = formatterx.format(fValue);
					    	// Converted values are padded to two decimals. "200" becomes "200.00",
					    	// and "12.5" becomes "12.50", because the point sits closer than three
					    	// characters from the end.
					    	if (Value.lastIndexOf('.') == -1 ){
								Value = Value + ".00";
							} else {
								if (Value.lastIndexOf('.') > Value.length()-3){
									Value = Value + "0";
								}
							}
							edittext_currency[i].setText(Value);
						} else {
							edittext_currency[i].setText("-");
						}
					}
				}
			}
			
		}
	}
	
}
