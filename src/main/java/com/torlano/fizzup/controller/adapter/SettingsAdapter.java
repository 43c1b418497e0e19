/*
 * Builds each row of a settings list from one Member and writes the user's edits straight back
 * into that Member, through switch, spinner and text listeners attached in getView. getCount and
 * getView agree on 23 fixed row positions: when the member is already pro or already has a
 * Facebook id, getCount reports fewer rows and getView shifts the incoming position so the same
 * constants still apply. fillInSpinner supplies each spinner's entries and the selectSpinner
 * helpers pick the starting index. The selection listeners turn choices back into model values
 * through adapterValue, countdownReturning or the metric conversions. Height and weight rows fill
 * their value spinner only once the unit spinner reports a selection.
 */
package com.torlano.fizzup.controller.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.torlano.fizzup.R;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.core.base.FizzupTypes;
import com.torlano.fizzup.model.core.user.Member;
import com.torlano.fizzup.utils.DateUtils;
import com.torlano.fizzup.utils.MetricUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class SettingsAdapter extends BaseAdapter  implements CompoundButton.OnCheckedChangeListener  {
	Context context;
	/**
	 * Every listener created here writes into this same object, so the caller that passed it in
	 * sees each edit as it happens, with no separate save step in this class.
	 */
	Member member;
	LayoutInflater inflater;
	/**
	 * Row positions as getView sees them after its shift, covering 0 to 22. Positions 0 to 2 are
	 * the get-pro, link-Facebook and rate-us rows, and 3, 9, 17 and 20 are section headers for the
	 * rows that follow them.
	 */
	static final int WORKOUT_SECTION      = 3;
	public static final int PERSONAL_SECTION      = 9;
	public static final int MORE_SECTION      = 20;
	public static final int GET_PRO_SECTION     = 0;
	public static final int LINK_FACEBOOK_SECTION   = 1;
	public static final int RATE_US    = 2;
	public static final int MORE_ABOUT    = 21;
	public static final int MORE_LOGOUT    = 22;
	public static final int PERSONAL_USERNAME    = 10;
	public static final int PERSONAL_BIRTHDAY     = 11;
	public static final int PERSONAL_HEIGHT     = 12;
	public static final int PERSONAL_WEIGHT     = 13;
	public static final int PERSONAL_GENDER    = 14;
	public static final int PERSONAL_EMAIL    = 15;
	public static final int PERSONAL_PASSWORD    = 16;
	public static final int WORKOUT_SIX_PACK    = 4;
	static final int WORKOUT_CALBURNER    = 5;
	static final int WORKOUT_STRETCHING    = 6;
	public static final int WORKOUT_COUNTDOWN    = 7;	
	public static final int WORKOUT_HARDWARES      = 8;
	static final int REMINDER_SECTION      = 17;
	static final int REMINDER_PUSH      = 18;
	static final int REMINDER_MAIL      = 19;

	
	public SettingsAdapter(Context ctx, Member userMember)
	{
		this.context = ctx;
		this.inflater = LayoutInflater.from(ctx);	
		this.member = userMember;
	}
	@Override
	public int getCount()  
	{
		// 23 rows cover positions 0 to 22, and each top row that no longer applies removes one: a
		// pro member with a Facebook id gets 21.
		int cellNumber = 23;
		if(isFizzupPro())
			cellNumber--;
		if(isLinkedFacebook())
			cellNumber--;
		return cellNumber;
	}

	@Override
	public Object getItem(int position)  
	{
		// Rows carry no item objects or ids; the list works purely by position.
		return null;
	}

	@Override
	public long getItemId(int position)  
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// convertView is never reused, so each call inflates a fresh row and attaches fresh
		// listeners to its own widgets.
		View theView = null;
		Boolean shouldBeProCell = false;
		
		/* Skip the "get pro" cell for a user who is already pro */
		if(isFizzupPro()){
			position++;
		}
		/* Skip the "link to facebook" cell for a user who is already linked */
		if(isLinkedFacebook()){
			position++;
			// When the member is linked but not pro, shifted position 1 came from row 0 and must
			// show the get-pro row rather than the link row. This flag lets the check below do
			// that.
			shouldBeProCell = true;
		}

		if(position == REMINDER_SECTION  
		|| position == WORKOUT_SECTION
		|| position == PERSONAL_SECTION
		|| position == MORE_SECTION
		|| position == RATE_US
		|| position == LINK_FACEBOOK_SECTION
		|| position == GET_PRO_SECTION ){
			// Traced cases: neither pro nor linked gives get-pro at 0 and link at 1. Linked only
			// turns row 0 into 1 (get-pro) and row 1 into 2 (rate us). Pro only starts at 1, so
			// get-pro never appears.
			if((position == GET_PRO_SECTION || shouldBeProCell) && position < 2 && !isFizzupPro()){ // GET PRO CELL
				theView = inflater.inflate(R.layout.get_fizzup_pro_cell, null);
			}else if(position == LINK_FACEBOOK_SECTION){
				theView = inflater.inflate(R.layout.link_facebook_cell, null);
			}else if(position == RATE_US){
				theView = inflater.inflate(R.layout.rate_us_cell, null);
			}
			else{
			// The remaining header positions 3, 9, 17 and 20 share one title-only layout.
			theView = inflater.inflate(R.layout.bluesectioncell, null);
			TextView textViewTitle = (TextView)theView.findViewById(R.id.textViewTitle);

			switch (position) {
			case WORKOUT_SECTION:
				textViewTitle.setText(context.getString(R.string.workout));
				break;
			case PERSONAL_SECTION:
				textViewTitle.setText(context.getString(R.string.personal));
				break;
			case MORE_SECTION:
				textViewTitle.setText(context.getString(R.string.more));
				break;
			case REMINDER_SECTION:
				textViewTitle.setText(context.getString(R.string.reminder));
				break;
			default:
				textViewTitle.setText(" ");
			}
			}
		}

		else if(position == REMINDER_PUSH || position == REMINDER_MAIL){
			// Both reminder rows share one switch layout. The tag set on each switch is what
			// onCheckedChanged uses to tell them apart, so it must match the strings checked
			// there.
			theView = inflater.inflate(R.layout.settings_switchcell, null);
			// Text View
			TextView textViewTitle = (TextView)theView.findViewById(R.id.textViewSwitchCell);
			// Switch
			Switch switchButton = (Switch)theView.findViewById(R.id.switch1);

			switch (position) {
			case REMINDER_PUSH:
				textViewTitle.setText(context.getString(R.string.push));
				// The checked state is set before the listener is attached, so showing the stored
				// value does not trigger a write back into member.
				switchButton.setChecked(member.isReminderPush());
				switchButton.setTag("push");
				switchButton.setOnCheckedChangeListener(this);
				break;
			case REMINDER_MAIL:
				textViewTitle.setText(context.getString(R.string.mail_settings));
				switchButton.setChecked(member.isReminderEmail());
				switchButton.setTag("mail");
				switchButton.setOnCheckedChangeListener(this);
				break;
			default:
				textViewTitle.setText(" ");
			}
		}

		else if(position == WORKOUT_SIX_PACK || position == WORKOUT_CALBURNER
		|| position == WORKOUT_STRETCHING || position == WORKOUT_COUNTDOWN){

			// The three level rows share one list from fillInSpinner and differ only in which
			// Member level they read and write.
			theView = inflater.inflate(R.layout.settings_workout_spinnercells, null);
			// Text View
			TextView textViewTitle = (TextView)theView.findViewById(R.id.textViewWorkoutCell);
			// Spinner
			final Spinner addonSpinner = (Spinner)theView.findViewById(R.id.spinnerWorkout);
			String typeSpinner = null;

			switch (position) {
			case WORKOUT_SIX_PACK:
				textViewTitle.setText(context.getString(R.string.Sixpack));;
				typeSpinner = "addonLevel";
				addonSpinner.setAdapter(fillInSpinner(typeSpinner, 0)) ;
				// The enum overload of selectSpinnerToInt gives the index. A level that is not one
				// of its five known values starts on index 0, the easy entry.
				addonSpinner.setSelection(selectSpinnerToInt(member.getSixpackLevel()));

				addonSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parentView, View selectedItemView,
							int position, long id) {
						// The shown label is mapped back to an enum by adapterValue rather than by
						// index.
						member.setSixpackLevel(adapterValue(addonSpinner));
					}

					@Override
					public void onNothingSelected(AdapterView<?> parentView) {}
				});

				break;
			case WORKOUT_CALBURNER:
				textViewTitle.setText(context.getString(R.string.Calburner));
				typeSpinner = "addonLevel";
				addonSpinner.setAdapter(fillInSpinner(typeSpinner, 0)) ;
				addonSpinner.setSelection(selectSpinnerToInt(member.getCalburnerLevel()));

				addonSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parentView, View selectedItemView,
							int position, long id) {
						member.setCalburnerLevel(adapterValue(addonSpinner));
					}

					@Override
					public void onNothingSelected(AdapterView<?> parentView) {	}
				});
				break;
			case WORKOUT_STRETCHING:
				textViewTitle.setText(context.getString(R.string.Stretching));
				typeSpinner = "addonLevel";
				addonSpinner.setAdapter(fillInSpinner(typeSpinner, 0)) ;
				addonSpinner.setSelection(selectSpinnerToInt(member.getRelaxLevel()));

				addonSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parentView, View selectedItemView,
							int position, long id) {
						member.setRelaxLevel(adapterValue(addonSpinner));
					}

					@Override
					public void onNothingSelected(AdapterView<?> parentView) {	}
				});
				break;
			case WORKOUT_COUNTDOWN:
				textViewTitle.setText(context.getString(R.string.countdown));
				typeSpinner = "countdown";
				addonSpinner.setAdapter(fillInSpinner(typeSpinner, 0)) ;
				// The stored seconds become text so the string overload can map them: 0 gives
				// index 0 (the disable entry), 5 gives 1, 10 gives 2 and 20 gives 3.
				addonSpinner.setSelection(selectSpinnerToInt(String.valueOf(member.getCountdown())));

				addonSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parentView, View selectedItemView,
							int position, long id) {
						// countdownReturning turns the label back into seconds: the disable label
						// gives 0, "5s" gives 5, "10s" gives 10 and any other label gives 20.
						member.setCountdown(countdownReturning(addonSpinner.getSelectedItem().toString()));
					}

					@Override
					public void onNothingSelected(AdapterView<?> parentView) {	}
				});
				break;
			default:
				textViewTitle.setText(" ");
			}
		}
		else if(position == PERSONAL_USERNAME || position == PERSONAL_EMAIL 
		|| position == PERSONAL_PASSWORD){

			theView = inflater.inflate(R.layout.settings_personal_editable, null);
			// TextView
			TextView textViewTitle = (TextView)theView.findViewById(R.id.textViewPersonalEditableCell);
			// EditText
			final EditText textEditable = (EditText)theView.findViewById(R.id.editText);
			textEditable.setTextColor(theView.getResources().getColor(R.color.black)); 

			switch (position) {

			case PERSONAL_USERNAME:
				textViewTitle.setText(context.getString(R.string.username));;
				textEditable.setText(member.getName());
				// Each field's watcher writes the current text into member on every change; there
				// is no confirm step.
				textEditable.addTextChangedListener(textWatcherUsername);
				break;

			case PERSONAL_EMAIL:
				textViewTitle.setText(context.getString(R.string.mail_settings));;
				textEditable.setText(member.getEmail());
				textEditable.addTextChangedListener(textWatcherEmail);
				break;
			case PERSONAL_PASSWORD:
				textViewTitle.setText(context.getString(R.string.password_settings));;
				textEditable.setText(member.getPassword());
				// The stored password is placed in the field, and this input type masks it on
				// screen.
				textEditable.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
				textEditable.addTextChangedListener(textWatcherPassword);
				break;
			}
		}

		else if(position == PERSONAL_HEIGHT || position == PERSONAL_WEIGHT){

			theView = inflater.inflate(R.layout.settings_heightweightcell, null);
			// Spinner
			final Spinner unitSpinner = (Spinner)theView.findViewById(R.id.spinnerUnit);
			final Spinner valueSpinner = (Spinner)theView.findViewById(R.id.spinnerValue);
			// Text View
			TextView textViewTitle = (TextView)theView.findViewById(R.id.textView);
			String typeSpinner = null;

			switch (position) {

			case PERSONAL_HEIGHT:
				textViewTitle.setText(context.getString(R.string.height));;
				typeSpinner = "heightUnit";
				// No selection is set on the unit spinner, so it starts on index 0 ("cm") and the
				// first value list filled is the centimetre one.
				unitSpinner.setAdapter(fillInSpinner(typeSpinner, 0)) ;	

				unitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parentView, View selectedItemView,
							int position, long id) {
						// Here position is the unit index (0 cm, 1 ft), and it doubles as the id
						// that picks the value list in fillInSpinner. The value spinner has no
						// adapter until this listener runs.
						valueSpinner.setAdapter(fillInSpinner("heightValue", position)) ;
						if(member.getSize() != null){		
							if(member.getSize() > 250) // caps the height at 250 cm so it stays within the spinner range
								member.setSize(250);

							if(position == 0){ // if cm selected:
								// size-52 goes through selectSpinnerHeight's whole-number branch,
								// which subtracts 48 more, so the index is size-100. That matches
								// a list starting at 100: 180 becomes 128, then index 80, which is
								// entry "180".
								valueSpinner.setSelection(selectSpinnerHeight(Integer.toString(member.getSize()-52), position));						
							}

							else{ // if ft selected:
								// The centimetre value is passed unchanged; selectSpinnerHeight
								// does the cmToFt conversion itself.
								valueSpinner.setSelection(selectSpinnerHeight(Integer.toString(member.getSize()), position));							
							}
						}
						// A new value listener replaces the old one on every unit change. It reads
						// the unit spinner's current label to decide whether to convert.
						valueSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

							@Override
							public void onItemSelected(AdapterView<?> parentView, View selectedItemView,
									int position, long id) {
								String test = valueSpinner.getSelectedItem().toString();					
								// DecimalFormat formats with the default locale, so a foot label
								// may contain a comma. Replacing it with a dot lets Double and
								// Float parse it.
								test = test.replace(',', '.');
								double valueItem = Double.valueOf(test);
								// The first entry of either list is what a freshly set adapter
								// shows. It is not stored when the member has no height yet, so the
								// default never becomes a saved value.
								if(position != 0 || member.getSize() != null ) {
									if(unitSpinner.getSelectedItem().toString().equals("cm"))
										member.setSize(Integer.valueOf(valueSpinner.getSelectedItem().toString()));
									else{
										// The foot label is scaled by 100 and truncated to an int
										// before ftToCm stores it as centimetres.
										member.setSize(MetricUtils.ftToCm((int)(Float.parseFloat(test)*100)));
									}
								}
							}

							@Override
							public void onNothingSelected(AdapterView<?> parentView) { }
						});

					}

					@Override
					public void onNothingSelected(AdapterView<?> parentView) {}
				});

				break;

			case PERSONAL_WEIGHT:
				textViewTitle.setText(context.getString(R.string.weight));
				typeSpinner = "weightUnit";
				unitSpinner.setAdapter(fillInSpinner(typeSpinner, 0)) ;	

				if(member.getWeight() != null){	
					int valueToSet = Math.round(member.getWeight());
					if(valueToSet == 301){
						valueToSet -= 1;
					}
				}

				unitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parentView, View selectedItemView,
							int position, long id) {
						// Switching units rebuilds the value list: 20 to 300 for kg (281 entries)
						// or 40 to 630 for lb (591 entries).
						valueSpinner.setAdapter(fillInSpinner("weightValue", position)) ;
						if(member.getWeight() != null){		
							if(position == 0){ // if kg selected:
								// selectSpinnerWeight subtracts the first entry, so 75 kg gives
								// index 55, which is "75". The pound branch converts with kgToLb
								// and rounds before subtracting 40.
								valueSpinner.setSelection(selectSpinnerWeight(Integer.toString(Math.round(member.getWeight())), position));						
							}
							else  // if lb selected:
								valueSpinner.setSelection(selectSpinnerWeight(Integer.toString(Math.round(MetricUtils.kgToLb(member.getWeight()))), position));						
						}
						valueSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

							@Override
							public void onItemSelected(AdapterView<?> parentView, View selectedItemView,
									int position, long id) {
								// The first entry of either list is shown by default after the
								// adapter is set, so choosing it is never written back. Pounds
								// are converted back to kilograms before storing.
								if(position != 0){
									float valueSelected = Float.valueOf(valueSpinner.getSelectedItem().toString());
									if(unitSpinner.getSelectedItem().toString().equals("lb"))
										valueSelected = (float) MetricUtils.lbToKg((int) valueSelected);
									member.setWeight(valueSelected);
								}
							}
							@Override
							public void onNothingSelected(AdapterView<?> parentView) { }
						});

					}

					@Override
					public void onNothingSelected(AdapterView<?> parentView) {}
				});


				break;
			}
		}

		else if(position == PERSONAL_BIRTHDAY){

			theView = inflater.inflate(R.layout.settings_birthdaycell, null);
			TextView textViewTitle = (TextView)theView.findViewById(R.id.textViewTitle);
			TextView textViewBirthday = (TextView)theView.findViewById(R.id.textViewBirthDay);			
			textViewTitle.setText(context.getString(R.string.birthday) );

			if(member.getDateOfBirth()!= null){ 

				// The date's text is split on whitespace and read in the token layout of
				// java.util.Date.toString: token 1 is the month name, 2 the day and 5 the year. It
				// is shown month first, so month 3, day 7, year 1990 displays "3 / 7 / 1990 ".
				String birthday = String.valueOf(member.getDateOfBirth());
				String [] birthdayArray = birthday.split("\\s+");

				int day = Integer.valueOf(birthdayArray[2]);
				int month = DateUtils.monthToNumber(birthdayArray[1]);
				int year = Integer.valueOf(birthdayArray[5]);

				textViewBirthday.setText(month + " / " + day + " / " + year + " ");
			}

		}
		else if(position == PERSONAL_GENDER){

			// The gender row reuses the workout spinner layout and its view ids.
			theView = inflater.inflate(R.layout.settings_workout_spinnercells, null);
			// TextView
			TextView textViewTitle = (TextView)theView.findViewById(R.id.textViewWorkoutCell);
			// Spinner
			final Spinner genderSpinner = (Spinner)theView.findViewById(R.id.spinnerWorkout);
			String typeSpinner = null;

			textViewTitle.setText(context.getString(R.string.gender));
			typeSpinner = "gender";
			genderSpinner.setAdapter(fillInSpinner(typeSpinner, 0)) ;
			// The sex is turned into text for the string overload: "FizzupSexMale" gives 0 and
			// "FizzupSexFemale" gives 1, matching the male-then-female list.
			genderSpinner.setSelection(selectSpinnerToInt(String.valueOf(member.getSex())));

			genderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parentView, View selectedItemView,
						int position, long id) {
					// The index is shifted by one before intToSex, so male (index 0) passes 1 and
					// female passes 2.
					member.setSex(FizzupTypes.intToSex(genderSpinner.getSelectedItemPosition()+1));
				}

				@Override
				public void onNothingSelected(AdapterView<?> parentView) {	}
			});
		}
		else if(position == MORE_LOGOUT	|| position == MORE_ABOUT ){

			if(position == MORE_ABOUT){
				theView = inflater.inflate(R.layout.settings_aboutcell, null);
				TextView textViewTitle = (TextView)theView.findViewById(R.id.textView);
				textViewTitle.setText(context.getString(R.string.about) );

			}else if(position == MORE_LOGOUT){
				theView = inflater.inflate(R.layout.settings_logoutcell, null);
				TextView textViewTitle = (TextView)theView.findViewById(R.id.textView);
				textViewTitle.setText(context.getString(R.string.logout) );

			}
		}
		else if(position == WORKOUT_HARDWARES){

			// The hardware row reuses the about layout and only sets its title.
			theView = inflater.inflate(R.layout.settings_aboutcell, null);
			TextView textViewTitle = (TextView)theView.findViewById(R.id.textView);
			textViewTitle.setText(context.getString(R.string.hardware) );

		}


		else{
			// Every position from 0 to 22 is handled above, so this untitled, listener-free switch
			// row is reached only for a position beyond 22.
			theView = inflater.inflate(R.layout.settings_switchcell, null);
			// Text View
			TextView textViewTitle = (TextView)theView.findViewById(R.id.textViewSwitchCell);
			// Switch
			Switch switchButton = (Switch)theView.findViewById(R.id.switch1);

			switchButton.setChecked(true);
		}
		return theView;
	}

	/**
	 * Builds the entries for the given spinner type and wraps them in an ArrayAdapter. For
	 * weightValue and heightValue, id 0 picks the metric list and any other id the imperial one;
	 * other types ignore id. An unrecognised type gives an empty adapter. The selectSpinner
	 * helpers and the listeners rely on these entry orders, so reordering needs matching changes
	 * there.
	 */
	public ArrayAdapter<String> fillInSpinner(String type, int id){

		List<String> list = new ArrayList<String>();
		if(type.equals("addonLevel")){
			list.add(context.getString(R.string.addonSpinner_easy));
			list.add(context.getString(R.string.addonSpinner_medium));
			list.add(context.getString(R.string.addonSpinner_hard));
			// The two extra levels sit at indices 3 and 4, matching the Test and PrivateTest
			// indices in selectSpinnerToInt. Without access, the list stops at hard.
			if(member.hasAccessToExtrasPrivateLevels()){
				list.add(context.getString(R.string.addonSpinner_test));
				list.add(context.getString(R.string.addonSpinner_privateTest));
			}
		}
		else if(type.equals("countdown")){
			list.add(context.getString(R.string.Disable));
			list.add("5s");
			list.add("10s");
			list.add("20s");
		}
		else if(type.equals("heightUnit")){
			list.add("cm");
			list.add("ft");
		}
		else if(type.equals("weightUnit")){
			list.add("kg");
			list.add("lb");
		}
		else if(type.equals("weightValue")){
			if(id==0){
				for(int i = 20; i <= 300 ;i++){ // 20 kg is the minimum possible weight value
					list.add(Integer.toString(i));
				}	
			}
			else{
				for(int i = 40; i <= 630 ;i++){
					list.add(Integer.toString(i)); // 40 lb is the minimum possible weight value
				}
			}
		}
		else if(type.equals("heightValue")){
			NumberFormat nf = new DecimalFormat("0.##");
			if(id == 0){ // If cm equal 100 to 250 cm
				for(int i = 100; i <= 250 ;i++){ // 1m is the minimum possible height value
					list.add(Integer.toString(i));
				}	
			}
			else{
				// Foot entries are built in groups starting at 3.03, 4, 5, 6, 7 and 8, stepping by
				// 0.01. The "0.##" pattern drops trailing zeros, so 4.00 shows as "4" and 4.10 as
				// "4.1". selectSpinnerHeight's group offsets depend on this group order.
				for(double i = 3.03; i <= 3.11 ;i+=0.01){ 
					list.add(nf.format(i));
					if(i == 3.11)
						i += 0.1;
				}
				for(double i = 4; i <= 4.11 ;i+=0.01){
					list.add(nf.format(i));
					if(i == 4.10)
						i += 0.1;
				}
				for(double i = 5; i <= 5.11 ;i+=0.01){ 
					list.add(nf.format(i));
					if(i == 5.10)
						i += 0.1;
				}
				for(double i = 6; i <= 6.11 ;i+=0.01){ 
					list.add(nf.format(i));
					if(i == 6.10)
						i += 0.1;
				}
				for(double i = 7; i <= 7.11 ;i+=0.01){ 
					list.add(nf.format(i));
					if(i == 7.10)
						i += 0.1;
				}
				for(double i = 8; i <= 8.02 ;i+=0.01){ 
					list.add(nf.format(i));
					if(i == 8.10)
						i += 0.1;
				}
			}
		}
		else if(type.equals("gender")){
			list.add(context.getString(R.string.male));
			list.add(context.getString(R.string.female));
		}

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this.context, R.layout.spinner_item, list);
		dataAdapter.setDropDownViewResource ( android.R.layout.simple_spinner_dropdown_item);

		return dataAdapter;
	}
	/**
	 * Easy, Medium, Hard, Test and PrivateTest map to 0 to 4, the order fillInSpinner lists them.
	 * Any other value, Undefined included, gives 0.
	 */
	private int selectSpinnerToInt(com.torlano.fizzup.model.core.base.FizzupTypes.FizzupAddonLevel addonLevel) {
		int i = 0;

		if(addonLevel == FizzupTypes.FizzupAddonLevel.FizzupAddonLevelEasy)
			i = 0;
		else if(addonLevel == FizzupTypes.FizzupAddonLevel.FizzupAddonLevelMedium)
			i = 1;
		else if(addonLevel == FizzupTypes.FizzupAddonLevel.FizzupAddonLevelHard)
			i = 2;
		else if(addonLevel == FizzupTypes.FizzupAddonLevel.FizzupAddonLevelTest)
			i = 3;
		else if(addonLevel == FizzupTypes.FizzupAddonLevel.FizzupAddonLevelPrivateTest)
			i = 4;

		return i;
	}
	/**
	 * Shared by the gender, countdown and unit spinners, each known token maps to its index in the
	 * matching list: "kg" and "cm" give 0, "lb" and "ft" give 1, "10" gives 2. An unmatched string
	 * gives 4, and the starting 1 is always overwritten.
	 */
	private int selectSpinnerToInt(String spinnerItem) {
		int i = 1;

		if(spinnerItem.equals("FizzupSexFemale") || spinnerItem.equals("5") || spinnerItem.equals("lb")|| spinnerItem.equals( "ft")) // also working for cm / ft spinner swap
			i = 1;
		else if(spinnerItem.equals("FizzupSexMale") || spinnerItem.equals("0") || spinnerItem.equals("kg") || spinnerItem.equals( "cm")) // also working for cm / ft spinner swap
			i = 0;
		else if(spinnerItem.equals("10"))
			i = 2;
		else if(spinnerItem.equals("20"))
			i = 3;
		else 
			i = 4;

		return i;
	}
	/**
	 * The index is the value minus the list's first entry: 20 when position is 0 (kg), otherwise
	 * 40 (lb). For example, 150 lb gives index 110.
	 */
	private int selectSpinnerWeight(String spinnerItem, int position){

		int i = 0;

		if(position == 0)
			i = Integer.parseInt(spinnerItem)-20;

		else 
			i = Integer.parseInt(spinnerItem)-40;

		return i;
	}
	/**
	 * position 0 expects a whole number the caller has already reduced by 52; any other position
	 * expects centimetres, which it converts with cmToFt.
	 */
	private int selectSpinnerHeight(String spinnerItem, int position){

		int i = 0;
		float size = Float.parseFloat(spinnerItem);

		if(position == 0){
			// A fractional value is scaled by ten and shifted by 40 instead. The only callers here
			// pass whole centimetres.
			if(size%1 != 0) {
				i = (int)(size*10);		
				i -= 40;
			}
			else {
				i = (int) size;
				i -= 48;
			}
		}

		else {
			// The converted value is matched to bands 303–311, 400–411 and so on up to 700–711.
			// Each band maps to the index where that foot's group starts in the foot list, plus
			// the part after the foot digit times 100.
			size = MetricUtils.cmToFt(Integer.parseInt(spinnerItem));
			if(size >= 303 && size <= 311){
				i = (int) (((size/100)%3)*100);
				i -= 2;
			}
			else if(size >= 400 && size <= 411){
				// An exact foot value picks the group start directly: 400 gives 9, and likewise
				// 500 gives 21, 600 gives 33, 700 gives 45 and 800 gives 57.
				if(size == 400)
					i = 9;
				else{
					i = (int) (((size/100)%4)*100);
					i += 9;
				}
			}
			else if(size >= 500 && size <= 511){
				if(size == 500)
					i = 21;
				else{
					i = (int) (((size/100)%5)*100);
					i += 21;
				}
			}
			else if(size >= 600 && size <= 611){
				if(size == 600)
					i = 33;
				else{
					i = (int) (((size/100)%6)*100);
					i += 33;
				}
			}
			else if(size >= 700 && size <= 711){
				if(size == 700)
					i = 45;
				else{
					i = (int) (((size/100)%7)*100);
					i += 45;
				}
			}
			else {
				// Any value outside the bands above falls into the last group, which starts at 57.
				if(size == 800)
					i = 57;
				else{
					i = (int) (((size/100)%8)*100);
					i += 57;
				}
			}
		}


		return i;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// The tag set in getView picks the field: "push" writes the push reminder, and any other
		// tag writes the email reminder.
		Object tag = buttonView.getTag();		

		if(tag.equals("push"))
			member.setReminderPush(isChecked);
		else
			member.setReminderEmail(isChecked);
	}

	private int countdownReturning(String str)
	{
		// The disable label is a localized resource, so it is compared against the string
		// resource, not a literal.
		if(str.equals(context.getString(R.string.Disable)))
			return 0;
		else
		{
			if(str.equals("5s"))
				return 5;
			else if(str.equals("10s"))
				return 10;
			else
				return 20;
		}
	}
	/* Also counts a subscription made during the current session as pro */
	public Boolean isFizzupPro()
	{
		return (member.isFizzupSubscriber() || ApplicationState.sharedInstance().hasJustSubscribed());
	}


	/**
	 * One watcher instance per field type is shared by every EditText built for that row, and
	 * afterTextChanged stores the whole current text.
	 */
	private TextWatcher textWatcherUsername = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, final int count){
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}
		@Override
		public void afterTextChanged(Editable s) {

			member.setName(s.toString());
		}
	};	
	private TextWatcher textWatcherEmail = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, final int count){
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		@Override
		public void afterTextChanged(Editable s) {

			member.setEmail(s.toString());
		}
	};		
	private TextWatcher textWatcherPassword = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, final int count){
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		@Override
		public void afterTextChanged(Editable s) {

			// An empty field leaves the stored password as it was instead of clearing it.
			if(!s.toString().equalsIgnoreCase(""))
				member.setPassword(s.toString());
			else
				member.setPassword(member.getPassword());
		}
	};

	private Boolean isLinkedFacebook()  {
		// Any non-null Facebook id counts as linked and hides the link row.
		return (member.getFacebookId() != null)? true : false;
	}
	/**
	 * Compares the shown label with each localized level string; a label that matches none returns
	 * Undefined.
	 */
	private com.torlano.fizzup.model.core.base.FizzupTypes.FizzupAddonLevel adapterValue(Spinner spinner){
		String spinnerValue = spinner.getSelectedItem().toString();

		if(context.getString(R.string.addonSpinner_easy).equals(spinnerValue))
			return FizzupTypes.FizzupAddonLevel.FizzupAddonLevelEasy;
		else if(context.getString(R.string.addonSpinner_medium).equals(spinnerValue))
			return FizzupTypes.FizzupAddonLevel.FizzupAddonLevelMedium;
		else if(context.getString(R.string.addonSpinner_hard).equals(spinnerValue))
			return FizzupTypes.FizzupAddonLevel.FizzupAddonLevelHard;
		else if(context.getString(R.string.addonSpinner_test).equals(spinnerValue))
			return FizzupTypes.FizzupAddonLevel.FizzupAddonLevelTest;
		else if(context.getString(R.string.addonSpinner_privateTest).equals(spinnerValue))
			return FizzupTypes.FizzupAddonLevel.FizzupAddonLevelPrivateTest;
		else 
			return FizzupTypes.FizzupAddonLevel.FizzupAddonLevelUndefined; 
	}

}
